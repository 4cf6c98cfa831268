// Stand-in for Minecraft's FeatureConfiguration (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {}
