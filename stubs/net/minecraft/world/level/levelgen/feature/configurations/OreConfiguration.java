// Stand-in for Minecraft's OreConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration implements FeatureConfiguration {
    public final List<TargetBlockState> f_161005_;

    public OreConfiguration(List<TargetBlockState> f_161005_) {
        this.f_161005_ = f_161005_;
    }

    public static final class TargetBlockState {
        public final BlockState f_161033_;

        /**
         * Only the state; real targets also hold a RuleTest.
         */
        public TargetBlockState(BlockState state) {
            this.f_161033_ = state;
        }
    }
}
