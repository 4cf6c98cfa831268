/*
 * Its static initialiser registers a modded namespace: five items, one mob, two recipes and an
 * overworld biome whose features reference many of that mod's blocks. Its helpers wipe the game
 * directory, start servers, write files and run commands. Tests call boot first; it empties GAME,
 * clears the world creation draft and reloads the mod, so each test sees a first load. server and
 * integrated both start on Bootstrap.worldRegistries, and command gathers feedback through a
 * source built for that one call.
 */
package dev.garviria;

import dev.garviria.config.WorldCreationDraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.BlockPileConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleRandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.VegetationPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.core.HolderSet;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Test host: boots the stand-in game with the mod on one game directory (the config path is fixed once per JVM),
 * with a modded namespace "glowmod" whose biome glowmod:glow_grove places that mod's blocks.
 */
public final class Host {
    /**
     * Resolved once against the working directory; every save, world file and config path in the
     * tests is built from it.
     */
    public static final Path GAME = Path.of("target", "game").toAbsolutePath();
    public static final EntityType<Mob> GLOW_BEAST;

    static {
        Bootstrap.bootStrap();
        // glow_grove and glow_grove_sapling carry the biome's name, glow_groves_x only runs on
        // past it, and gem is unrelated; BiomeRulesTest relies on that split when it checks
        // namesake obliteration.
        item("glowmod:glow_grove");
        item("glowmod:glow_grove_sapling");
        item("glowmod:glow_groves_x");
        item("glowmod:gem");
        item("glowmod:glow_beast_spawn_egg");
        // The only modded mob; its spawn egg is registered above as a plain item.
        GLOW_BEAST = EntityType.register("glowmod:glow_beast", Mob::new, MobCategory.MONSTER);
        // Two recipes that both yield the gem, one crafting and one smelting, so recipe stripping
        // is checked on both recipe types.
        Bootstrap.recipe("glowmod:gem", RecipeType.CRAFTING, "glowmod:gem");
        Bootstrap.recipe("glowmod:gem_from_ore", RecipeType.SMELTING, "glowmod:gem");
        // Places glow_grove at climate point (-8000, 8000), which BiomeRulesTest samples as
        // GLOW_GROVE. Its features use each of these configuration kinds, and the ore and pile
        // entries mix in vanilla stone and dirt, so tests can check that only the modded blocks
        // get obliterated.
        Bootstrap.biome(Bootstrap.OVERWORLD, "glowmod:glow_grove", -8000, 8000,
                new SimpleBlockConfiguration(provider("glowmod:glow_stone")),
                new BlockStateConfiguration(block("glowmod:glow_rock").m_49966_()),
                new OreConfiguration(List.of(new OreConfiguration.TargetBlockState(block("glowmod:glow_ore").m_49966_()),
                        new OreConfiguration.TargetBlockState(block("minecraft:stone").m_49966_()))),
                new TreeConfiguration(provider("glowmod:glow_log"), provider("glowmod:glow_leaves")),
                new RandomPatchConfiguration(PlacedFeature.of(new SimpleBlockConfiguration(provider("glowmod:glow_grass")))),
                new VegetationPatchConfiguration(provider("glowmod:glow_moss"),
                        PlacedFeature.of(new SimpleBlockConfiguration(provider("glowmod:glow_fern")))),
                new BlockColumnConfiguration(List.of(new BlockColumnConfiguration.Layer(provider("glowmod:glow_reed")))),
                new BlockPileConfiguration(BlockStateProvider.of(block("glowmod:glow_pile"), block("minecraft:dirt"))),
                new SimpleRandomFeatureConfiguration(HolderSet.of(
                        PlacedFeature.of(new SimpleBlockConfiguration(provider("glowmod:glow_flower"))))));
    }

    private Host() {}

    private static Block block(String id) {
        return Bootstrap.block(id);
    }

    private static BlockStateProvider provider(String id) {
        return BlockStateProvider.of(block(id));
    }

    private static void item(String id) {
        BuiltInRegistries.ITEM.register(id, new Item());
    }

    /**
     * Looks the id up in the item registry and wraps the item in a one-item stack.
     */
    public static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.m_135820_(id)), 1);
    }

    /** A fresh game start on an empty game directory. */
    public static void boot(Dist dist) throws Exception {
        // Deletes in reverse path order so each file goes before its parent directory, because
        // Files.delete fails on a non-empty directory.
        if (Files.exists(GAME)) {
            try (Stream<Path> files = Files.walk(GAME)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        // The draft is reached through static calls, so without this a draft from an earlier test
        // would carry into this one.
        WorldCreationDraft.clear();
        // Loads the mod against the emptied directory; as GarviriaModTest shows, this writes a
        // fresh global config.
        ModLoader.load(GAME, dist);
    }

    /**
     * Per-world config location: saves/<world>/garviria/world.json under GAME.
     */
    public static Path worldFile(String world) {
        return GAME.resolve("saves").resolve(world).resolve("garviria").resolve("world.json");
    }

    public static Path write(Path file, String text) throws IOException {
        // Creates any missing parent directories first, so a world file can be written before its
        // world has ever started.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    /** A server on saves/world with no client attached, as a dedicated server runs it. */
    public static MinecraftServer server(String world) {
        // Started before it is returned, so callers get a running server whose config is already
        // in effect.
        MinecraftServer server = new MinecraftServer(GAME.resolve("saves").resolve(world), Bootstrap.worldRegistries());
        server.start();
        return server;
    }

    /** The client's integrated server on saves/world, with its player logged in. */
    public static MinecraftServer integrated(String world) throws IOException {
        // Starts through the client, so the client-side draft handling applies to this world.
        return Minecraft.m_91087_().startIntegratedServer(world, Bootstrap.worldRegistries());
    }

    /** Runs a command at a permission level and returns the feedback lines. */
    public static List<String> command(MinecraftServer server, int level, String command) {
        List<String> out = new ArrayList<>();
        // Feedback lines are collected in order by the source's callback; callers read the list as
        // soon as this returns.
        server.getCommands().performPrefixedCommand(
                new CommandSourceStack(server, level, c -> out.add(c.getString()), null), command);
        return out;
    }
}
