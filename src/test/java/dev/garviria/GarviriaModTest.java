/*
 * Checks config loading and the operator commands on dedicated-server boots. It covers the global
 * file written at load, per-world files that take over from it, reload feedback, the status and
 * list reports, and the permission gate. Each test starts from an emptied game directory through
 * Host.boot, so files written in one test never reach another.
 */
package dev.garviria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.garviria.config.GarviriaConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GarviriaModTest {
    /**
     * One enabled remove rule, two mobs, one extra item and one regex; the status test counts
     * these as six obliterate ids.
     */
    private static final String WORLD_CONFIG = """
            {"biomes": [{"id": "minecraft:desert", "mode": "remove", "enabled": true}],
             "disabled_mobs": ["minecraft:zombie", "minecraft:cow"],
             "extra_obliterate_items": ["minecraft:stick"], "extra_obliterate_regex": ["glowmod:.*"]}""";

    @BeforeEach
    void boot() throws Exception {
        Host.boot(Dist.DEDICATED_SERVER);
    }

    /**
     * Runs status at level 4 and returns only its first feedback line.
     */
    private static String status(MinecraftServer server) {
        return Host.command(server, 4, "garviria status").get(0);
    }

    @Test
    void loadingWritesTheGlobalConfigAndWorldsWithoutRulesRunOnIt() throws Exception {
        // The global file written at load holds two biome rules, both disabled, so out of the box
        // it bans nothing.
        var rules = JsonParser.parseString(Files.readString(GarviriaConfig.GLOBAL_PATH)).getAsJsonObject()
                .getAsJsonArray("biomes");
        assertEquals(2, rules.size());
        rules.forEach(r -> assertFalse(r.getAsJsonObject().get("enabled").getAsBoolean()));
        assertEquals(GarviriaConfig.GLOBAL_PATH.toString(), GarviriaConfig.activeSource());

        // With no enabled global rule the world runs straight on the global file, reports zero
        // biomes and mobs, and gets no world.json of its own.
        MinecraftServer server = Host.server("Plain");
        assertTrue(status(server).contains("source=" + GarviriaConfig.GLOBAL_PATH + " biomes=0 mobs=0"));
        assertFalse(Files.exists(Host.worldFile("Plain")));
    }

    @Test
    void emptyOrBrokenGlobalConfigLeavesEmptyDefaults() throws Exception {
        // An empty global file still counts as the active global source with no rules, while
        // unparsable JSON switches the source to error; both leave zero biomes and mobs.
        MinecraftServer server = Host.server("Plain");
        Host.write(GarviriaConfig.GLOBAL_PATH, "");
        Host.command(server, 4, "garviria reload");
        assertEquals(GarviriaConfig.GLOBAL_PATH.toString(), GarviriaConfig.activeSource());
        assertTrue(GarviriaConfig.data().biomes.isEmpty());

        Host.write(GarviriaConfig.GLOBAL_PATH, "{ not json");
        Host.command(server, 4, "garviria reload");
        assertTrue(status(server).contains("source=error biomes=0 mobs=0 obliterate-ids≈0"));
    }

    @Test
    void aWorldWithItsOwnFileRunsOnIt() throws Exception {
        // A world file that exists before start takes priority over the global one.
        Host.write(Host.worldFile("Mine"), WORLD_CONFIG);
        MinecraftServer server = Host.server("Mine");
        // stick, two mobs, their two spawn eggs, and one regex
        assertEquals("[Garviria] source=" + Host.worldFile("Mine") + " biomes=1 mobs=2 obliterate-ids≈6"
                + " inventory=true recipes=true", status(server));
    }

    @Test
    void anEnabledGlobalRuleGivesTheWorldItsOwnFile() throws Exception {
        // An enabled rule in the global config makes the server start write a world file that
        // carries that rule.
        Host.write(GarviriaConfig.GLOBAL_PATH, WORLD_CONFIG);
        Host.server("Fresh");
        assertTrue(Files.readString(Host.worldFile("Fresh")).contains("minecraft:desert"));
    }

    @Test
    void operatorCommandsReportAndReload() throws Exception {
        // The world starts on an empty object; the file is then rewritten and reloaded at level 2,
        // the lowest level that still reaches the command.
        Host.write(Host.worldFile("Mine"), "{}");
        MinecraftServer server = Host.server("Mine");
        var player = server.login("Op", 4);
        Host.write(Host.worldFile("Mine"), WORLD_CONFIG);
        assertEquals(List.of("Garviria config reloaded"), Host.command(server, 2, "garviria reload"));
        // The reload notice goes to the logged-in operator's chat as well as to the caller.
        assertEquals("Garviria config reloaded", player.chat.get(0).getString());
        assertTrue(status(server).contains("biomes=1 mobs=2"));

        // The expected count is read from the running server's biome registry, so the log line
        // matches whatever biomes it holds.
        int biomes = server.m_206579_().m_175515_(Registries.f_256952_).m_13562_();
        assertEquals(List.of("[Garviria] Logged " + biomes + " biomes to latest.log"),
                Host.command(server, 2, "garviria list biomes"));
        // Only the prefix is compared; the number comes from the global item registry.
        assertTrue(Host.command(server, 2, "garviria list items").get(0)
                .startsWith("[Garviria] " + BuiltInRegistries.ITEM.m_13562_() + " items registered"));
    }

    @Test
    void playersBelowLevelTwoCannotRunThem() {
        MinecraftServer server = Host.server("Plain");
        // At level 1 the garviria command does not show up at all, so each variant gets the
        // dispatcher's generic unknown-command reply rather than a permission message.
        for (String cmd : List.of("garviria status", "garviria reload", "garviria list items")) {
            assertTrue(Host.command(server, 1, cmd).get(0).startsWith("Unknown or incomplete command"));
        }
    }
}
