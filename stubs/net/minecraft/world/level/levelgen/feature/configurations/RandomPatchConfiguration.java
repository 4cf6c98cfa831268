// Stand-in for Minecraft's RandomPatchConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomPatchConfiguration(Holder<PlacedFeature> f_191304_) implements FeatureConfiguration {}
