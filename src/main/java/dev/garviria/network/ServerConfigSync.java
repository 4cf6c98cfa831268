/*
 * Sends the active config as a SyncGarviriaConfigPacket to one player at a time. onLogin handles
 * each player as they join, and broadcast walks the server's player list, calling sendTo for each
 * player.
 */
package dev.garviria.network;

import dev.garviria.GarviriaMod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/** Pushes the active Garviria config to players when they log in or on broadcast. */
public final class ServerConfigSync {
    private ServerConfigSync() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities get a packet; the event entity is type-checked rather than
        // cast.
        if (event.getEntity() instanceof ServerPlayer player) {
            sendTo(player);
        }
    }

    public static void sendTo(ServerPlayer player) {
        // Each send builds a fresh packet from the active config, so the player receives the
        // config as it stands at that moment.
        try {
            GarviriaNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                SyncGarviriaConfigPacket.fromActiveConfig()
            );
            GarviriaMod.LOGGER.debug("Sent garviria config to {}", player.m_36316_().getName());
        } catch (Exception e) {
            // A failure is logged as a warning showing only e.toString(), and broadcast goes on to
            // the next player.
            GarviriaMod.LOGGER.warn("Failed to sync garviria config to {}: {}", player.m_36316_().getName(), e.toString());
        }
    }

    public static void broadcast(MinecraftServer server) {
        // A null server makes broadcast do nothing.
        if (server == null) {
            return;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendTo(player);
        }
    }
}
