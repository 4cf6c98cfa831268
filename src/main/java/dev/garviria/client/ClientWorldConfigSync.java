/*
 * On the client login event, when the game holds a MinecraftServer object, reloads the garviria
 * config from that server's save directory, rebuilds the biome filter and expands auto exclusives
 * against the server's registry access, in that order. It then logs the resulting counts and
 * rebuilds the creative tabs so they match the new config. rebuildCreativeTabs is public and can
 * also be called on its own.
 */
package dev.garviria.client;

import dev.garviria.GarviriaMod;
import dev.garviria.biome.GarviriaBiomeFilter;
import dev.garviria.config.GarviriaConfig;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Reloads the world's garviria config when joining an integrated server and refreshes the creative tabs. */
@Mod.EventBusSubscriber(modid = "garviria", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientWorldConfigSync {
    private ClientWorldConfigSync() {
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer integrated = mc.m_91092_();
        // With no server object there is no save directory to read, so the whole reload and the
        // tab rebuild are skipped.
        if (integrated != null) {
            Path saveDir = GarviriaConfig.resolveSaveDir(integrated.m_129843_(LevelResource.f_78182_));
            GarviriaConfig.reloadForWorld(saveDir);
            GarviriaBiomeFilter.rebuild(integrated.m_206579_());
            GarviriaConfig.expandAutoExclusives(integrated.m_206579_());
            GarviriaMod.LOGGER.info("Client loaded world garviria config ({} obliterated ids, {} banned biomes)",
                    GarviriaConfig.obliteratedItemCount(),
                    GarviriaBiomeFilter.disabledIds().size());
            rebuildCreativeTabs();
        }
    }

    public static void rebuildCreativeTabs() {
        Minecraft mc = Minecraft.m_91087_();
        // Both fields are dereferenced below, so calling this before the player and level exist
        // returns silently without rebuilding anything.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // Any exception is logged as a warning and swallowed, so a failed tab rebuild never aborts
        // the login handler that calls this method.
        try {
            // opTab is true only when both calls return true; the tab builder receives it together
            // with the level's registry lookup.
            boolean opTab = mc.f_91074_.m_36337_() && mc.f_91066_.m_257871_().m_231551_();
            HolderLookup.Provider lookup = mc.f_91073_.m_9598_();
            CreativeModeTabs.m_269226_(mc.f_91074_.f_108617_.m_247016_(), opTab, lookup);
            GarviriaMod.LOGGER.info("Rebuilt creative tabs for garviria obliteration");
        } catch (Exception e) {
            GarviriaMod.LOGGER.warn("Failed to rebuild creative tabs: {}", e.toString());
        }
    }
}
