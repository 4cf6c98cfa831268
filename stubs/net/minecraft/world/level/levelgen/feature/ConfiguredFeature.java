// Stand-in for Minecraft's ConfiguredFeature (not served by any registry here).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F>(FC f_65378_) {}
