/*
 * Removes obliterated stacks from server players when the config switch is on. A periodic tick
 * sweep and a login sweep clear matching inventory slots, a pickup of a matching stack is
 * cancelled, and a server-side item entity holding such a stack is refused when it joins a level.
 * The op bypass applies to players in the first three paths, while item entities are checked with
 * no owner test.
 */
package dev.garviria.disable;

import dev.garviria.config.GarviriaConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Removes obliterated items from player inventories. Runs every 20 ticks per player,
 * on player login and on item pickup.
 */
public final class InventoryGuard {
    private InventoryGuard() {}

    /**
     * True only when the bypass setting is on and the player passes m_20310_ with level 2; both
     * must hold.
     */
    private static boolean bypass(ServerPlayer player) {
        return GarviriaConfig.settingsOpsBypass() && player.m_20310_(2);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires player tick events in a START and an END phase, so filtering on END keeps
        // the sweep to once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!GarviriaConfig.settingsObliterateInventory()) return;
        // Non-server players are skipped.
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 != 0) return; // once a second
        if (bypass(player)) return;
        purgeInventory(player.m_150109_());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!GarviriaConfig.settingsObliterateInventory()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (bypass(player)) return;
        purgeInventory(player.m_150109_());
    }

    /**
     * HIGH priority runs this before normal-priority listeners see the pickup.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPickup(EntityItemPickupEvent event) {
        if (!GarviriaConfig.settingsObliterateInventory()) return;
        ItemStack stack = event.getItem().m_32055_();
        if (!ObliterationSet.isObliterated(stack)) return;
        // An entity that is not a ServerPlayer never bypasses, so its pickup is still cancelled.
        if (event.getEntity() instanceof ServerPlayer player && bypass(player)) return;
        event.setCanceled(true);
        event.getItem().m_146870_();
    }

    /**
     * Cancels item entities carrying obliterated stacks when they join a server level.
     */
    @SubscribeEvent
    public static void onItemJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!GarviriaConfig.settingsObliterateInventory()) return;
        if (!(event.getEntity() instanceof ItemEntity item)) return;
        if (ObliterationSet.isObliterated(item.m_32055_())) {
            event.setCanceled(true);
        }
    }

    private static void purgeInventory(Inventory inv) {
        // Iterate by index; getContainerSize covers both main + armor + offhand layouts.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            // A null or empty slot never counts as obliterated, so only matching slots are
            // overwritten, each in place at its own index.
            if (ObliterationSet.isObliterated(stack)) {
                inv.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }
}
