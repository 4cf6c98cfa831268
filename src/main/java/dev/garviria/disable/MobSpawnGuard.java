package dev.garviria.disable;

import dev.garviria.GarviriaMod;
import dev.garviria.config.GarviriaConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Blocks mob spawns for any entity whose type is on the banned-mobs list. Two hooks:
 * <ul>
 *     <li>{@link MobSpawnEvent.FinalizeSpawn} cancels the spawn of a banned mob.</li>
 *     <li>{@link EntityJoinLevelEvent} cancels newly added banned mobs on the server;
 *         mobs loaded from disk are left alone.</li>
 * </ul>
 * At most 30 blocked spawns are logged.
 */
public final class MobSpawnGuard {
    /**
     * Shared static counter, not reset at runtime, so the 30-message budget covers the whole
     * session.
     */
    private static int logLeft = 30;

    private MobSpawnGuard() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();
        if (mob == null) return;
        // Banned spawns are cancelled here before the entity is added; onJoin covers entities that
        // never go through this event.
        if (GarviriaConfig.isMobBanned(mob.m_6095_())) {
            event.setSpawnCancelled(true);
            logBan(mob.m_6095_(), "FinalizeSpawn");
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Loaded-from-disk mobs are skipped so existing banned mobs are not deleted on chunk load.
        if (event.loadedFromDisk()) return; // already existing
        if (GarviriaConfig.isMobBanned(mob.m_6095_())) {
            event.setCanceled(true);
            logBan(mob.m_6095_(), "EntityJoinLevel");
        }
    }

    private static void logBan(EntityType<?> type, String via) {
        // Skipped messages do not consume the budget; it only drops while logging is enabled.
        if (!GarviriaConfig.settingsLogRemovals() || logLeft <= 0) return;
        logLeft--;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        GarviriaMod.LOGGER.info("Blocked banned mob spawn {} ({})", id, via);
    }
}
