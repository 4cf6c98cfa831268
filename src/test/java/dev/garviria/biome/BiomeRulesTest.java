/*
 * Checks how biome rules in a world file reshape the overworld and nether multi-noise sources. It
 * covers remove and replace modes, dimension limits, the filters that keep banned biomes from
 * every sampling route, and obliteration of a modded biome's blocks and same-named items. Each
 * test writes only a biomes array for world W and starts a dedicated server on it. The helpers
 * then pull the biome source out of the dimension registry and read its parameter list through the
 * MultiNoiseAccess accessor.
 */
package dev.garviria.biome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garviria.Host;
import dev.garviria.disable.ObliterationSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BiomeRulesTest {
    /**
     * Points are given as temperature then humidity; the replace assertions show DESERT and FOREST
     * land on the desert and forest entries, and GLOW_GROVE matches the point Host registers.
     */
    private static final Climate.TargetPoint DESERT = new Climate.TargetPoint(8000, -7000);
    private static final Climate.TargetPoint FOREST = new Climate.TargetPoint(0, 7000);
    private static final Climate.TargetPoint GLOW_GROVE = new Climate.TargetPoint(-8000, 8000);
    private MinecraftServer server;

    @BeforeEach
    void boot() throws Exception {
        Host.boot(Dist.DEDICATED_SERVER);
    }

    /**
     * Wraps the given rule objects into a biomes array and writes it before start, so the rules
     * are in effect from world creation on.
     */
    private void start(String biomeRules) throws Exception {
        Host.write(Host.worldFile("W"), "{\"biomes\": [" + biomeRules + "]}");
        server = Host.server("W");
    }

    /**
     * Assumes the stem's generator is noise-based with a multi-noise source; any other setup fails
     * on the casts.
     */
    private MultiNoiseBiomeSource source(String dimension) {
        var stems = server.m_206579_().m_175515_(Registries.f_256862_);
        return (MultiNoiseBiomeSource) ((NoiseBasedChunkGenerator) stems.get(ResourceLocation.m_135820_(dimension))
                .f_63976_()).m_62218_();
    }

    /**
     * Lists the biome id of each parameter entry in order, duplicates included, so a replaced
     * entry shows up as a second copy of its target.
     */
    private static List<String> ids(MultiNoiseBiomeSource source) {
        return ((MultiNoiseAccess) source).garviria$getParameters().m_186850_().stream()
                .map(p -> id(p.getSecond())).toList();
    }

    private static String id(Holder<Biome> holder) {
        return holder.m_203543_().orElseThrow().m_135782_().toString();
    }

    /**
     * Samples a 101 by 101 grid (-300 to 300 in steps of 6) at y 0 with a zeroed sampler and
     * returns each distinct biome id seen.
     */
    private static Set<String> sampleGrid(MultiNoiseBiomeSource source) {
        Set<String> seen = new HashSet<>();
        for (int x = -300; x <= 300; x += 6) {
            for (int z = -300; z <= 300; z += 6) {
                seen.add(id(source.getNoiseBiome(x, 0, z, new Climate.Sampler(0))));
            }
        }
        return seen;
    }

    @Test
    void removeRuleDropsTheBiomeFromTheOverworld() throws Exception {
        start("{\"id\": \"minecraft:forest\", \"mode\": \"remove\", \"enabled\": true}");
        MultiNoiseBiomeSource overworld = source("minecraft:overworld");
        // The forest entry is gone from the list, the grid never yields forest, and plains and
        // desert are still reached.
        assertEquals(List.of("minecraft:plains", "minecraft:desert", "minecraft:snowy_plains", "glowmod:glow_grove"),
                ids(overworld));
        Set<String> seen = sampleGrid(overworld);
        assertFalse(seen.contains("minecraft:forest"));
        assertTrue(seen.containsAll(List.of("minecraft:plains", "minecraft:desert")));
    }

    @Test
    void replaceRuleKeepsPointsAndDimensionLimitsHold() throws Exception {
        // Desert is replaced in the overworld; forest is limited to the nether, so the overworld
        // keeps it; the two nether biomes, whose rules name no dimensions, stay in the nether
        // list.
        start("""
                {"id": "minecraft:desert", "mode": "replace", "replace_with": "minecraft:snowy_plains", "enabled": true},
                {"id": "minecraft:forest", "dimensions": ["minecraft:the_nether"], "enabled": true},
                {"id": "minecraft:nether_wastes", "enabled": true},
                {"id": "minecraft:crimson_forest", "enabled": true}""");
        MultiNoiseBiomeSource overworld = source("minecraft:overworld");
        // Replace keeps desert's point but gives it snowy_plains, so snowy_plains appears twice
        // and sampling DESERT now gives it.
        assertEquals(List.of("minecraft:plains", "minecraft:forest", "minecraft:snowy_plains",
                "minecraft:snowy_plains", "glowmod:glow_grove"), ids(overworld));
        assertEquals("minecraft:snowy_plains", id(overworld.getNoiseBiome(DESERT)));
        assertEquals(List.of("minecraft:nether_wastes", "minecraft:crimson_forest"), ids(source("minecraft:the_nether")));
    }

    @Test
    void bannedBiomesAreFilteredOnEverySamplingPath() throws Exception {
        // Limited to the nether, so the overworld keeps these points and only the woven filters act on them.
        start("""
                {"id": "minecraft:desert", "dimensions": ["minecraft:the_nether"], "enabled": true},
                {"id": "minecraft:forest", "mode": "replace", "replace_with": "minecraft:snowy_plains",
                 "dimensions": ["minecraft:the_nether"], "enabled": true},
                {"id": "glowmod:glow_grove", "mode": "replace", "replace_with": "nomod:nothing",
                 "dimensions": ["minecraft:the_nether"], "enabled": true}""");
        MultiNoiseBiomeSource overworld = source("minecraft:overworld");
        assertTrue(ids(overworld).containsAll(List.of("minecraft:desert", "minecraft:forest", "glowmod:glow_grove")));
        // Glow grove's replacement names an unregistered biome, yet sampling its point falls back
        // to plains just like the banned desert.
        assertEquals("minecraft:plains", id(overworld.getNoiseBiome(DESERT)));
        assertEquals("minecraft:plains", id(overworld.getNoiseBiome(GLOW_GROVE)));
        var params = ((MultiNoiseAccess) overworld).garviria$getParameters();
        // Looking a point up directly in the parameter list also goes through the replacement.
        assertEquals("minecraft:snowy_plains", id(params.findValue(FOREST)));
        assertFalse(sampleGrid(overworld).stream().anyMatch(Set.of("minecraft:desert", "minecraft:forest")::contains));

        // Reaches the list's private search tree by reflection and queries it with a Manhattan
        // metric on temperature and humidity; this direct route also returns plains for DESERT.
        Field index = Climate.ParameterList.class.getDeclaredField("index");
        index.setAccessible(true);
        Object tree = index.get(params);
        Method search = tree.getClass().getDeclaredMethod("search", Climate.TargetPoint.class,
                Climate.DistanceMetric.class);
        search.setAccessible(true);
        Climate.DistanceMetric<Object> metric = (p, t) -> Math.abs(p.temperature() - t.temperature())
                + Math.abs(p.humidity() - t.humidity());
        assertEquals("minecraft:plains", id((Holder<Biome>) search.invoke(tree, DESERT, metric)));
    }

    @Test
    void aRuleOnAModdedBiomeObliteratesItsBlocksAndNamesakes() throws Exception {
        // The second rule names a biome that is not installed; it still counts as one of the two
        // biomes in status.
        start("""
                {"id": "glowmod:glow_grove", "enabled": true},
                {"id": "othermod:not_installed", "enabled": true}""");
        // Every modded block referenced by the glow grove's features is obliterated, whichever
        // configuration kind references it.
        for (String block : List.of("glow_stone", "glow_rock", "glow_ore", "glow_log", "glow_leaves", "glow_grass",
                "glow_moss", "glow_fern", "glow_reed", "glow_pile", "glow_flower")) {
            assertTrue(ObliterationSet.isObliterated(
                    BuiltInRegistries.BLOCK.get(ResourceLocation.m_135820_("glowmod:" + block))), block);
        }
        // Vanilla blocks used in the same features stay.
        for (String kept : List.of("minecraft:stone", "minecraft:dirt")) {
            assertFalse(ObliterationSet.isObliterated(BuiltInRegistries.BLOCK.get(ResourceLocation.m_135820_(kept))));
        }
        // glow_grove and glow_grove_sapling go; glow_groves_x, whose name runs on past glow_grove
        // without an underscore, and the unrelated gem stay.
        assertTrue(ObliterationSet.isObliterated(Host.stack("glowmod:glow_grove")));
        assertTrue(ObliterationSet.isObliterated(Host.stack("glowmod:glow_grove_sapling")));
        assertFalse(ObliterationSet.isObliterated(Host.stack("glowmod:glow_groves_x")));
        assertFalse(ObliterationSet.isObliterated(Host.stack("glowmod:gem")));
        // Thirteen is the eleven blocks above plus the two namesake items.
        assertTrue(Host.command(server, 4, "garviria status").get(0).contains("biomes=2 mobs=0 obliterate-ids≈13"));
    }
}
