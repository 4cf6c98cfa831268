// Stand-in for Minecraft's BlockColumnConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record BlockColumnConfiguration(List<Layer> f_191207_) implements FeatureConfiguration {
    public record Layer(BlockStateProvider f_191235_) {}
}
