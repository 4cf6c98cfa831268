/*
 * Carries the whole Garviria config as one JSON string from server to client. fromActiveConfig
 * serializes the current data, and encode and decode write and read that string with the same
 * limit. handle queues applyClient on the client. applyClient parses the JSON, applies it as the
 * active config, rebuilds the biome filter and auto-exclusives against the loaded level's
 * registries, and refreshes the creative tabs.
 */
package dev.garviria.network;

import dev.garviria.GarviriaMod;
import dev.garviria.biome.GarviriaBiomeFilter;
import dev.garviria.client.ClientWorldConfigSync;
import dev.garviria.config.GarviriaConfig;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SyncGarviriaConfigPacket {
    private final String json;

    public SyncGarviriaConfigPacket(String json) {
        // A null string is stored as "{}", so encode never receives null.
        this.json = json == null ? "{}" : json;
    }

    public static void encode(SyncGarviriaConfigPacket pkt, FriendlyByteBuf buf) {
        // decode passes the same 1_048_576 limit, so both ends use the same bound.
        buf.m_130072_(pkt.json, 1_048_576);
    }

    public static SyncGarviriaConfigPacket decode(FriendlyByteBuf buf) {
        return new SyncGarviriaConfigPacket(buf.m_130136_(1_048_576));
    }

    public static void handle(SyncGarviriaConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers applyClient to the main thread, and DistExecutor runs it only on the
        // client distribution, so a dedicated server never reaches the client-only code. The
        // packet is marked handled right away, before the queued work runs.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> applyClient(pkt.json)));
        context.setPacketHandled(true);
    }

    private static void applyClient(String json) {
        try {
            GarviriaConfig.Data data = GarviriaConfig.GSON.fromJson(json, GarviriaConfig.Data.class);
            // Gson returns null for empty input; that case applies Data.defaults() instead of
            // null.
            GarviriaConfig.apply(data != null ? data : GarviriaConfig.Data.defaults());

            var mc = Minecraft.m_91087_();
            // With no client level loaded, the filter and auto-exclusives are not rebuilt, but the
            // config is still applied and the creative tabs still refreshed.
            if (mc.f_91073_ != null) {
                GarviriaBiomeFilter.rebuild(mc.f_91073_.m_9598_());
                GarviriaConfig.expandAutoExclusives(mc.f_91073_.m_9598_());
            }

            ClientWorldConfigSync.rebuildCreativeTabs();
            GarviriaMod.LOGGER.info(
                "Received server garviria config ({} biome rules, {} obliterated ids, {} banned biomes)",
                GarviriaConfig.biomeRuleCount(),
                GarviriaConfig.obliteratedItemCount(),
                GarviriaBiomeFilter.disabledIds().size()
            );
        } catch (Exception e) {
            // Malformed JSON throws before apply and leaves the previous config in place. A
            // failure after apply keeps the new config but skips the remaining steps.
            GarviriaMod.LOGGER.error("Failed to apply server garviria config packet", e);
        }
    }

    public static SyncGarviriaConfigPacket fromActiveConfig() {
        return new SyncGarviriaConfigPacket(GarviriaConfig.GSON.toJson(GarviriaConfig.data()));
    }
}
