/*
 * Wires the mod into Forge. The constructor hooks setup listeners on the mod bus, registers this
 * instance and four handler classes on the game bus, and loads the config once. At server start
 * the world's own config is loaded, then the biome filter is rebuilt from the live registries,
 * then the per-world file is rewritten when needed, and the multi-noise biome lists are rewritten
 * last. Every step after the reload therefore works from that world's rules. Commands are
 * registered whenever the game bus fires its command event.
 */
package dev.garviria;

import com.mojang.logging.LogUtils;

import dev.garviria.biome.GarviriaBiomeFilter;
import dev.garviria.biome.VanillaBiomeRewriter;
import dev.garviria.client.CreativeTabStripper;
import dev.garviria.command.GarviriaCommands;
import dev.garviria.config.GarviriaConfig;
import dev.garviria.config.WorldCreationDraft;
import dev.garviria.disable.InventoryGuard;
import dev.garviria.disable.MobSpawnGuard;
import dev.garviria.disable.RecipeStripper;
import dev.garviria.network.GarviriaNetwork;
import dev.garviria.network.ServerConfigSync;

import java.nio.file.Files;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Garviria — disables biomes, items, recipes and mobs according to its config.
 */
@Mod(GarviriaMod.MOD_ID)
public final class GarviriaMod {

    public static final String MOD_ID = "garviria";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GarviriaMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        modBus.addListener(this::onCommonSetup);
        modBus.addListener(this::onClientSetup);

        // Registering the instance wires its @SubscribeEvent methods to the game bus: the
        // server-start handler and command registration. The class registrations below hook those
        // classes' static handlers.
        MinecraftForge.EVENT_BUS.register(this);

        MinecraftForge.EVENT_BUS.register(InventoryGuard.class);
        MinecraftForge.EVENT_BUS.register(RecipeStripper.class);
        MinecraftForge.EVENT_BUS.register(MobSpawnGuard.class);
        MinecraftForge.EVENT_BUS.register(ServerConfigSync.class);
        // The creative-tab listener is added only on the client distribution, so a dedicated
        // server never adds it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(CreativeTabStripper::onBuildContents);
        }

        // Loads a global config during construction. The server-start handler later replaces it
        // with the world's own config via reloadForWorld.
        GarviriaConfig.reload();
        LOGGER.info("Garviria loaded (soft biome / block disable utility)");
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers network registration so that it runs on the main thread after the
        // parallel setup phase.
        event.enqueueWork(() -> {
            GarviriaNetwork.register();
            LOGGER.debug("Garviria common setup complete");
        });
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> LOGGER.debug("Garviria client setup complete"));
    }

    /**
     * Loads the per-world config and applies the biome rules before any chunks generate.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        var saveDir = GarviriaConfig.resolveSaveDir(event.getServer().m_129843_(LevelResource.f_78182_));
        // Flushing runs before the reload, so anything it writes into the save directory is read
        // by reloadForWorld on the next line.
        WorldCreationDraft.flushPendingToWorld(saveDir);
        GarviriaConfig.reloadForWorld(saveDir);
        LOGGER.info(
                "Garviria ready (source={}): {} biome rule(s), {} banned mob(s), {} obliterated item id(s)",
                GarviriaConfig.activeSource(),
                GarviriaConfig.biomeRuleCount(),
                GarviriaConfig.disabledMobCount(),
                GarviriaConfig.obliteratedItemCount());
        var access = event.getServer().m_206579_();
        GarviriaBiomeFilter.rebuild(access);
        GarviriaConfig.expandAutoExclusives(access);
        try {
            var worldCfg = saveDir.resolve(GarviriaConfig.WORLD_RELATIVE);
            // The file is written only if it already exists or at least one rule is enabled, so a
            // world with no active rules gets no new file. A write failure is only logged, and
            // start-up continues to the rewrite below.
            if (Files.isRegularFile(worldCfg)
                    || GarviriaConfig.biomeRules().stream().anyMatch(r -> r.enabled)) {
                GarviriaConfig.saveTo(worldCfg, GarviriaConfig.data());
            }
        } catch (Exception e) {
            LOGGER.warn("Could not update per-world garviria file: {}", e.toString());
        }
        VanillaBiomeRewriter.rewriteAll(event.getServer());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        GarviriaCommands.register(event.getDispatcher());
    }
}
