// Stand-in for Minecraft's VegetationPatchConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class VegetationPatchConfiguration implements FeatureConfiguration {
    public final BlockStateProvider f_161282_;
    public final Holder<PlacedFeature> f_161283_;

    /**
     * The real configuration also holds replaceable tag, surface, depth and chances.
     */
    public VegetationPatchConfiguration(BlockStateProvider f_161282_, Holder<PlacedFeature> f_161283_) {
        this.f_161282_ = f_161282_;
        this.f_161283_ = f_161283_;
    }
}
