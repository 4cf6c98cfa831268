/*
 * Gives MultiNoiseBiomeSource a replaceable parameter list and filters every biome it samples.
 * Through MultiNoiseAccess, garviria$setParameters installs a runtime override. Once it is set,
 * the parameters() hook and garviria$getParameters both return the override, so either path sees
 * the same list. Both getNoiseBiome overloads pass their result through GarviriaBiomeFilter at
 * return and replace it only when a different holder comes back. Only the quart-coordinate
 * overload logs, and it logs only the first twenty rewrites.
 */
package dev.garviria.mixin;

import com.mojang.datafixers.util.Either;

import dev.garviria.GarviriaMod;
import dev.garviria.biome.MultiNoiseAccess;
import dev.garviria.biome.GarviriaBiomeFilter;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiNoiseBiomeSource.class, priority = 5000)
public abstract class MultiNoiseBiomeSourceMixin implements MultiNoiseAccess {

    /**
     * Either a direct parameter list or a holder to a preset list; both forms are read in
     * garviria$getParameters.
     */
    @Shadow
    @Final
    private Either<Climate.ParameterList<Holder<Biome>>, Holder<MultiNoiseBiomeSourceParameterList>> f_48435_;

    /**
     * When set, this overrides the stored parameters for both parameters() and
     * garviria$getParameters; null means use the stored value.
     */
    @Unique
    private Climate.ParameterList<Holder<Biome>> garviria$runtimeParameters;

    /**
     * Static log budget: after 20 logged rewrites, later rewrites are applied silently. The count
     * is shared by every instance while the class stays loaded.
     */
    @Unique
    private static int garviria$logRemaining = 20;

    /**
     * Runs at HEAD and cancels with the override when one is set, so the stored parameters are
     * never read. With no override the original method runs as usual.
     */
    @Inject(method = "parameters", at = @At("HEAD"), cancellable = true)
    private void garviria$useRuntimeParameters(CallbackInfoReturnable<Climate.ParameterList<Holder<Biome>>> cir) {
        if (garviria$runtimeParameters != null) {
            cir.setReturnValue(garviria$runtimeParameters);
        }
    }

    @Inject(
        method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
        at = @At("RETURN"),
        cancellable = true
    )
    private void garviria$filterNoiseBiome(
        int quartX,
        int quartY,
        int quartZ,
        Climate.Sampler sampler,
        CallbackInfoReturnable<Holder<Biome>> cir
    ) {
        // The filter runs on every sample. A rewrite is detected by reference, so a filter that
        // returns the same holder leaves the sample as it is.
        Holder<Biome> original = cir.getReturnValue();
        Holder<Biome> filtered = GarviriaBiomeFilter.filter(original);
        if (filtered != original) {
            if (garviria$logRemaining > 0) {
                garviria$logRemaining--;
                GarviriaMod.LOGGER.info(
                    "Filtered biome sample {} -> {} at quart ({},{},{})",
                    original.m_203543_().map(k -> k.m_135782_().toString()).orElse("?"),
                    filtered.m_203543_().map(k -> k.m_135782_().toString()).orElse("?"),
                    quartX,
                    quartY,
                    quartZ
                );
            }
            cir.setReturnValue(filtered);
        }
    }

    /**
     * The TargetPoint overload is filtered the same way but never logs, so it does not use up the
     * shared log budget.
     */
    @Inject(
        method = "getNoiseBiome(Lnet/minecraft/world/level/biome/Climate$TargetPoint;)Lnet/minecraft/core/Holder;",
        at = @At("RETURN"),
        cancellable = true
    )
    private void garviria$filterTargetPoint(Climate.TargetPoint point, CallbackInfoReturnable<Holder<Biome>> cir) {
        Holder<Biome> original = cir.getReturnValue();
        Holder<Biome> filtered = GarviriaBiomeFilter.filter(original);
        if (filtered != original) {
            cir.setReturnValue(filtered);
        }
    }

    @Override
    public Climate.ParameterList<Holder<Biome>> garviria$getParameters() {
        if (garviria$runtimeParameters != null) {
            return garviria$runtimeParameters;
        }
        // Without an override, the left side of the Either is returned as it is. The right side is
        // resolved through the holder's m_203334_ and then m_274385_ on every call, with no
        // caching.
        return f_48435_.map(list -> list, holder -> holder.m_203334_().m_274385_());
    }

    @Override
    public void garviria$setParameters(Climate.ParameterList<Holder<Biome>> parameters) {
        // Replaces any earlier override. The list is stored as given, without filtering, and
        // parameters() returns it from the next call on.
        this.garviria$runtimeParameters = parameters;
    }
}
