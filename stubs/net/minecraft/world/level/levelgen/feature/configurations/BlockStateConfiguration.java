// Stand-in for Minecraft's BlockStateConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStateConfiguration implements FeatureConfiguration {
    public final BlockState f_67547_;

    public BlockStateConfiguration(BlockState f_67547_) {
        this.f_67547_ = f_67547_;
    }
}
