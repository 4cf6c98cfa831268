/*
 * Hooks the head of onCreate. When a draft exists, it is marked pending and applied as the active
 * config. The biome filter and the auto-exclusive expansion are then rebuilt from the screen's
 * frozen registry access, and any failure during that work is only logged.
 */
package dev.garviria.mixin.client;

import dev.garviria.GarviriaMod;
import dev.garviria.biome.GarviriaBiomeFilter;
import dev.garviria.config.GarviriaConfig;
import dev.garviria.config.WorldCreationDraft;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.RegistryAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the drafted Garviria config and rebuilds the biome filter against the new world's
 * registries before the world is created.
 */
@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {
    @Inject(method = "onCreate", at = @At("HEAD"))
    private void garviria$captureDraft(CallbackInfo ci) {
        CreateWorldScreen self = (CreateWorldScreen) (Object) this;
        // Without a draft, nothing is changed and world creation goes on with the config that is
        // already active.
        if (!WorldCreationDraft.hasDraft()) {
            return;
        }

        // markPending sits outside the try, so the draft is marked even if applying it throws
        // afterward.
        WorldCreationDraft.markPending(self.m_267748_().m_275837_());
        try {
            GarviriaConfig.apply(WorldCreationDraft.getDraft());
            // rebuild and expandAutoExclusives both receive this same frozen registry access, and
            // they are called in that order, after the draft has been applied.
            RegistryAccess.Frozen access = self.m_267748_().m_267573_().m_246480_();
            GarviriaBiomeFilter.rebuild(access);
            GarviriaConfig.expandAutoExclusives(access);
            GarviriaMod.LOGGER.info(
                "Pre-applied garviria bans before world gen ({} biomes, {} items)",
                GarviriaBiomeFilter.disabledIds().size(),
                GarviriaConfig.obliteratedItemCount()
            );
        } catch (Exception e) {
            // Because the exception is caught here, a failed pre-apply does not stop onCreate; the
            // original method body still runs after this hook.
            GarviriaMod.LOGGER.error("Failed to pre-apply garviria filter on create", e);
        }
    }
}
