/*
 * Filters the biome that Climate.ParameterList returns from findValue and findValuePositional by
 * sending each result through GarviriaBiomeFilter. Both injections run at return and hand their
 * callback to one shared helper, which replaces the result only when the filter gives back a
 * different holder.
 */
package dev.garviria.mixin;

import dev.garviria.biome.GarviriaBiomeFilter;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Climate.ParameterList.class, priority = 5000)
public abstract class ClimateParameterListMixin {

    /**
     * require = 0 lets this injection be skipped without an error when no matching target method
     * is found.
     */
    @Inject(method = "findValue", at = @At("RETURN"), cancellable = true, require = 0)
    private void garviria$filterFindValue(Climate.TargetPoint point, CallbackInfoReturnable<Object> cir) {
        garviria$filterReturn(cir);
    }

    /**
     * remap = false matches the target name exactly as written.
     */
    @Inject(method = "findValuePositional", at = @At("RETURN"), cancellable = true, require = 0, remap = false)
    private void garviria$filterFindValuePositional(
        Climate.TargetPoint point,
        int x,
        int y,
        int z,
        CallbackInfoReturnable<Object> cir
    ) {
        garviria$filterReturn(cir);
    }

    @SuppressWarnings("unchecked")
    private static void garviria$filterReturn(CallbackInfoReturnable<Object> cir) {
        Object val = cir.getReturnValue();
        // Results that are not holders, or whose m_203334_ result is not a Biome, are returned
        // unchanged.
        if (!(val instanceof Holder<?> holder)) {
            return;
        }
        Object value = holder.m_203334_();
        if (!(value instanceof Biome)) {
            return;
        }
        Holder<Biome> biomeHolder = (Holder<Biome>) holder;
        Holder<Biome> filtered = GarviriaBiomeFilter.filter(biomeHolder);
        // The comparison is by reference, so a filter result that is the same holder counts as
        // allowed and the callback is not touched.
        if (filtered != biomeHolder) {
            cir.setReturnValue(filtered);
        }
    }
}
