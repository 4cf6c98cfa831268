// Stand-in for Minecraft's SimpleRandomFeatureConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class SimpleRandomFeatureConfiguration implements FeatureConfiguration {
    public final HolderSet<PlacedFeature> f_68090_;

    public SimpleRandomFeatureConfiguration(HolderSet<PlacedFeature> f_68090_) {
        this.f_68090_ = f_68090_;
    }
}
