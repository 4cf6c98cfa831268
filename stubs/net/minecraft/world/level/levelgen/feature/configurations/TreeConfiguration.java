// Stand-in for Minecraft's TreeConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public class TreeConfiguration implements FeatureConfiguration {
    public final BlockStateProvider f_68185_;
    public final BlockStateProvider f_161213_;

    /**
     * Real TreeConfiguration also has placers and other settings.
     */
    public TreeConfiguration(BlockStateProvider f_68185_, BlockStateProvider f_161213_) {
        this.f_68185_ = f_68185_;
        this.f_161213_ = f_161213_;
    }
}
