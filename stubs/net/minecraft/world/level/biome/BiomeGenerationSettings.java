// Stand-in for Minecraft's BiomeGenerationSettings (not served by any registry here).
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Features by generation step. */
public record BiomeGenerationSettings(List<HolderSet<PlacedFeature>> m_47818_) {}
