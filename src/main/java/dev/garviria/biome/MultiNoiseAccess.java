package dev.garviria.biome;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/**
 * Access to a {@code MultiNoiseBiomeSource}'s parameter list, provided by a mixin.
 */
public interface MultiNoiseAccess {

    /**
     * Returns the parameter list the biome source samples from.
     */
    Climate.ParameterList<Holder<Biome>> garviria$getParameters();

    /**
     * Replaces that list; callers pass a non-empty list built from the old one.
     */
    void garviria$setParameters(Climate.ParameterList<Holder<Biome>> parameters);
}
