// Stand-in for Minecraft's PlacedFeature (not served by any registry here).
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * No placement modifiers here, unlike Minecraft's placed feature.
 */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_) {
    /** A placed feature, held directly, of a configured feature with this configuration. */
    public static Holder<PlacedFeature> of(FeatureConfiguration config) {
        return Holder.direct(new PlacedFeature(Holder.direct(new ConfiguredFeature<>(config))));
    }
}
