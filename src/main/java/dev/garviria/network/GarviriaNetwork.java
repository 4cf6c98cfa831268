/*
 * Owns the mod's Forge SimpleChannel and registers the config sync packet on it. register must run
 * before SyncGarviriaConfigPacket is sent through CHANNEL.
 */
package dev.garviria.network;

import dev.garviria.GarviriaMod;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class GarviriaNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Each side accepts the other only when its version string equals PROTOCOL, so changing "1"
     * makes sides with different values refuse the channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.m_135820_("garviria:main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    /**
     * Discriminator counter: each registration takes the current value and then increments it, so
     * the sync packet gets 0 on the first register call.
     */
    private static int id;

    private GarviriaNetwork() {}

    public static void register() {
        // Optional.of(PLAY_TO_CLIENT) limits this message to server-to-client traffic.
        CHANNEL.registerMessage(
            id++,
            SyncGarviriaConfigPacket.class,
            SyncGarviriaConfigPacket::encode,
            SyncGarviriaConfigPacket::decode,
            SyncGarviriaConfigPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        GarviriaMod.LOGGER.debug("Registered garviria network channel (protocol {})", PROTOCOL);
    }
}
