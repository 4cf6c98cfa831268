// Stand-in for Minecraft's BlockPileConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public class BlockPileConfiguration implements FeatureConfiguration {
    public final BlockStateProvider f_67540_;

    public BlockPileConfiguration(BlockStateProvider f_67540_) {
        this.f_67540_ = f_67540_;
    }
}
