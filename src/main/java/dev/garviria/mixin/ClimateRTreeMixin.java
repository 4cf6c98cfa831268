/*
 * Checks the RTree search result at return and swaps in a replacement when GarviriaBiomeFilter
 * rewrites it. Only holders whose m_203334_ result is a Biome are filtered, and the first rewrites
 * are logged.
 */
package dev.garviria.mixin;

import dev.garviria.GarviriaMod;
import dev.garviria.biome.GarviriaBiomeFilter;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Final gate on climate biome selection: rewrites banned biomes returned by the RTree search,
 * including for code paths that bypass {@link net.minecraft.world.level.biome.MultiNoiseBiomeSource}.
 */
@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree", priority = 5000)
public abstract class ClimateRTreeMixin {
    /**
     * Shared log budget: after 25 rewrites have been logged, later rewrites still happen but print
     * nothing. The field is static, so the count carries across every search for as long as the
     * class stays loaded.
     */
    @Unique
    private static int garviria$logLeft = 25;

    @Inject(
        method = "search(Lnet/minecraft/world/level/biome/Climate$TargetPoint;Lnet/minecraft/world/level/biome/Climate$DistanceMetric;)Ljava/lang/Object;",
        at = @At("RETURN"),
        cancellable = true
    )
    private void garviria$filterSearch(
        Climate.TargetPoint target,
        @Coerce Object metric,
        CallbackInfoReturnable<Object> cir) {
        Object val = cir.getReturnValue();
        // Non-holder results, and holders that do not yield a Biome, pass through unchanged.
        if (!(val instanceof Holder<?> holder) || !(holder.m_203334_() instanceof Biome)) {
            return;
        }

        @SuppressWarnings("unchecked")
        Holder<Biome> biome = (Holder<Biome>) holder;
        Holder<Biome> filtered = GarviriaBiomeFilter.filter(biome);
        if (filtered != biome) {
            if (garviria$logLeft > 0) {
                garviria$logLeft--;
                // A key prints as "?" when m_203543_ yields an empty Optional.
                GarviriaMod.LOGGER.info(
                    "RTree.search filtered {} -> {}",
                    biome.m_203543_().map(k -> k.m_135782_().toString()).orElse("?"),
                    filtered.m_203543_().map(k -> k.m_135782_().toString()).orElse("?")
                );
            }
            cir.setReturnValue(filtered);
        }
    }
}
