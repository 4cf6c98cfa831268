// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterList (not served by any registry here): a preset's list.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public record MultiNoiseBiomeSourceParameterList(Climate.ParameterList<Holder<Biome>> m_274385_) {}
