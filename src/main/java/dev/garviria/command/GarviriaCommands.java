/*
 * Registers a /garviria command tree, limited to sources that pass the m_6761_(2) check, with
 * reload, status, list biomes and list items subcommands. reload re-reads the world's config, then
 * rebuilds the biome filter, expands auto exclusives, rewrites vanilla biomes, optionally strips
 * recipes and broadcasts to clients, in that order. status and the list subcommands only read
 * state; the list subcommands put full output in the log and send a short summary to the sender.
 */
package dev.garviria.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import dev.garviria.GarviriaMod;
import dev.garviria.biome.GarviriaBiomeFilter;
import dev.garviria.biome.VanillaBiomeRewriter;
import dev.garviria.config.GarviriaConfig;
import dev.garviria.disable.RecipeStripper;
import dev.garviria.network.ServerConfigSync;

import java.util.Comparator;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;

public final class GarviriaCommands {
    private GarviriaCommands() {
    }

    /**
     * The requires predicate sits on the root literal, so it gates every subcommand; list has no
     * executor of its own, so one of its two children must be given.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("garviria")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("reload").executes(GarviriaCommands::reload))
                .then(Commands.m_82127_("status").executes(GarviriaCommands::status))
                .then(Commands.m_82127_("list")
                        .then(Commands.m_82127_("biomes").executes(GarviriaCommands::listBiomes))
                        .then(Commands.m_82127_("items").executes(GarviriaCommands::listItems))));
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().m_81377_();
        // Reloading comes first so every later step runs after the new config is in place.
        GarviriaConfig.reloadForWorld(GarviriaConfig.resolveSaveDir(server.m_129843_(LevelResource.f_78182_)));
        GarviriaBiomeFilter.rebuild(server.m_206579_());
        GarviriaConfig.expandAutoExclusives(server.m_206579_());
        VanillaBiomeRewriter.rewriteAll(server);
        // When the setting is off nothing is stripped here, and nothing in this method restores
        // recipes stripped by an earlier reload.
        if (GarviriaConfig.settingsStripRecipes()) {
            RecipeStripper.strip(server);
        }
        // Broadcasting last sends clients the state after all the server-side changes above.
        ServerConfigSync.broadcast(server);
        ctx.getSource().m_288197_(() -> Component.m_237115_("garviria.chat.reloaded"), true);
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        // Reports the config counts in one line; the ≈ in the label marks the obliterated id count
        // as approximate.
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "[Garviria] source=%s biomes=%d mobs=%d obliterate-ids≈%d inventory=%s recipes=%s",
                GarviriaConfig.activeSource(),
                GarviriaConfig.biomeRuleCount(),
                GarviriaConfig.disabledMobCount(),
                GarviriaConfig.obliteratedItemCount(),
                GarviriaConfig.settingsObliterateInventory(),
                GarviriaConfig.settingsStripRecipes())), false);
        return 1;
    }

    private static int listBiomes(CommandContext<CommandSourceStack> ctx) {
        var server = ctx.getSource().m_81377_();
        Registry<Biome> biomes = server.m_206579_().m_175515_(Registries.f_256952_);
        StringBuilder sb = new StringBuilder("[Garviria] Registered biomes:\n");
        // Ids are sorted by their string form so the log lists them in a stable order from run to
        // run.
        biomes.m_6566_().stream()
                .sorted(Comparator.comparing(Object::toString))
                .forEach(id -> sb.append("  ").append(id).append('\n'));
        GarviriaMod.LOGGER.info(sb.toString());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "[Garviria] Logged " + biomes.m_13562_() + " biomes to latest.log"), false);
        // The biome count is returned as the command result, so an execute store or command block
        // receives the number of registered biomes.
        return biomes.m_13562_();
    }

    private static int listItems(CommandContext<CommandSourceStack> ctx) {
        // The registry's keys are streamed sequentially only to count them; no ids are logged,
        // only the total.
        long count = StreamSupport.stream(ForgeRegistries.ITEMS.getKeys().spliterator(), false).count();
        GarviriaMod.LOGGER.info("[Garviria] {} registered items (see ForgeRegistries dump)", count);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "[Garviria] " + count + " items registered — use JEI or a dump mod for full lists"), false);
        // The long count is capped at Integer.MAX_VALUE before narrowing, so the cast can never
        // wrap to a negative result.
        return (int) Math.min(count, Integer.MAX_VALUE);
    }
}
