// Stand-in for Minecraft's MultiNoiseBiomeSource (not served by any registry here).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Either<Climate.ParameterList<Holder<Biome>>, Holder<MultiNoiseBiomeSourceParameterList>> f_48435_;

    public MultiNoiseBiomeSource(
            Either<Climate.ParameterList<Holder<Biome>>, Holder<MultiNoiseBiomeSourceParameterList>> parameters) {
        this.f_48435_ = parameters;
    }

    private Climate.ParameterList<Holder<Biome>> parameters() {
        return f_48435_.map(list -> list, preset -> preset.m_203334_().m_274385_());
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return parameters().findValue(sampler.sample(x, y, z));
    }

    public Holder<Biome> getNoiseBiome(Climate.TargetPoint target) {
        return parameters().findValue(target);
    }
}
