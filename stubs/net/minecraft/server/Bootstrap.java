// Stand-in for Minecraft's bootstrap data (not served by any registry here).
package net.minecraft.server;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/** The vanilla content: blocks (each with its item), items, mobs, recipes, biomes and their climate points. */
public final class Bootstrap {
    /** Biomes every new world's registry starts from; tests and the example may add more before a world starts. */
    public static final Map<ResourceLocation, Biome> BIOMES = new LinkedHashMap<>();
    public static final List<Pair<Climate.ParameterPoint, ResourceLocation>> OVERWORLD = new ArrayList<>();
    public static final List<Pair<Climate.ParameterPoint, ResourceLocation>> NETHER = new ArrayList<>();
    public static final Map<ResourceLocation, Recipe<?>> RECIPES = new LinkedHashMap<>();
    private static boolean done;

    private Bootstrap() {}

    /**
     * Fills the registries with thirteen blocks, each with its item, seven more items, three
     * recipes and six biomes, a small sample next to Minecraft's bootstrap; like it, a second call
     * returns at once.
     */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String b : List.of("stone", "dirt", "grass_block", "grass", "dandelion", "sand", "cactus", "oak_log",
                "oak_leaves", "coal_ore", "iron_ore", "netherrack", "command_block")) {
            block("minecraft:" + b);
        }
        for (String i : List.of("stick", "diamond", "iron_ingot", "bread", "zombie_spawn_egg", "creeper_spawn_egg",
                "cow_spawn_egg")) {
            BuiltInRegistries.ITEM.register("minecraft:" + i, new Item());
        }
        EntityType.ZOMBIE.m_20674_();
        recipe("minecraft:stick", RecipeType.CRAFTING, "minecraft:stick");
        recipe("minecraft:bread", RecipeType.CRAFTING, "minecraft:bread");
        recipe("minecraft:iron_ingot", RecipeType.SMELTING, "minecraft:iron_ingot");
        FeatureConfiguration ores = new OreConfiguration(List.of(
                new OreConfiguration.TargetBlockState(block("minecraft:coal_ore").m_49966_()),
                new OreConfiguration.TargetBlockState(block("minecraft:iron_ore").m_49966_())));
        biome(OVERWORLD, "minecraft:plains", 0, 0, ores, new RandomPatchConfiguration(PlacedFeature.of(
                new SimpleBlockConfiguration(BlockStateProvider.of(block("minecraft:grass"), block("minecraft:dandelion"))))));
        biome(OVERWORLD, "minecraft:forest", 0, 7000, ores, new TreeConfiguration(
                BlockStateProvider.of(block("minecraft:oak_log")), BlockStateProvider.of(block("minecraft:oak_leaves"))));
        biome(OVERWORLD, "minecraft:desert", 8000, -7000, ores,
                new SimpleBlockConfiguration(BlockStateProvider.of(block("minecraft:cactus"))));
        biome(OVERWORLD, "minecraft:snowy_plains", -8000, 0, ores);
        biome(NETHER, "minecraft:nether_wastes", 0, 0);
        biome(NETHER, "minecraft:crimson_forest", 0, 7000);
    }

    public static Block block(String id) {
        Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.m_135820_(id));
        if (b != null) return b;
        BuiltInRegistries.ITEM.register(id, new Item());
        return BuiltInRegistries.BLOCK.register(id, new Block());
    }

    public static void recipe(String id, RecipeType<?> type, String result) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.m_135820_(result));
        RECIPES.put(ResourceLocation.m_135820_(id), new ShapelessRecipe(type, new ItemStack(item, 1)));
    }

    /** A biome whose one generation step places these features, at a climate point of a dimension. */
    public static void biome(List<Pair<Climate.ParameterPoint, ResourceLocation>> dimension, String id,
                             long temperature, long humidity, FeatureConfiguration... features) {
        List<Holder<PlacedFeature>> placed = new ArrayList<>();
        for (FeatureConfiguration f : features) placed.add(PlacedFeature.of(f));
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        BIOMES.put(rl, new Biome(new BiomeGenerationSettings(List.of(new HolderSet<>(placed)))));
        dimension.add(Pair.of(new Climate.ParameterPoint(temperature, humidity), rl));
    }

    /** A new world's registries: its own biome registry and its overworld and nether stems. */
    public static RegistryAccess.Frozen worldRegistries() {
        Registry<Biome> biomes = new Registry<>(Registries.f_256952_);
        BIOMES.forEach((id, b) -> biomes.register(id.toString(), b));
        Registry<LevelStem> stems = new Registry<>(Registries.f_256862_);
        stems.register("minecraft:overworld", new LevelStem(new NoiseBasedChunkGenerator(new MultiNoiseBiomeSource(
                Either.right(Holder.direct(new MultiNoiseBiomeSourceParameterList(climate(OVERWORLD, biomes))))))));
        stems.register("minecraft:the_nether", new LevelStem(new NoiseBasedChunkGenerator(
                new MultiNoiseBiomeSource(Either.left(climate(NETHER, biomes))))));
        // The access holds just these two registries, so asking it for items or blocks throws,
        // where a world's registry access in Minecraft also serves the built-in registries.
        return new RegistryAccess.Frozen(biomes, stems);
    }

    private static Climate.ParameterList<Holder<Biome>> climate(List<Pair<Climate.ParameterPoint, ResourceLocation>> points,
                                                                Registry<Biome> biomes) {
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> list = new ArrayList<>();
        for (var p : points) {
            list.add(Pair.of(p.getFirst(), biomes.m_203636_(net.minecraft.resources.ResourceKey.m_135785_(
                    Registries.f_256952_, p.getSecond())).orElseThrow()));
        }
        return new Climate.ParameterList<>(list);
    }
}
