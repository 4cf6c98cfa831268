/*
 * Checks the runtime guards driven by obliteration: inventory purges at login and on a twenty-tick
 * cycle, the operator bypass, refused pickups and item joins, blocked mob spawns and stripped
 * recipes. Each test writes the global config with chosen settings and starts a dedicated server
 * on a world of its own. It then inspects player inventories, log text captured from standard
 * error, or the recipe manager's private maps read by reflection.
 */
package dev.garviria.disable;

import dev.garviria.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GuardsTest {
    /** Banned as extra item, by regex, as spawn eggs and by a biome rule, then two ids the regexes only partly match. */
    private static final String[] ITEMS = {"minecraft:diamond", "glowmod:gem", "minecraft:zombie_spawn_egg",
            "minecraft:bread", "glowmod:glow_beast_spawn_egg", "minecraft:stick", "minecraft:cow_spawn_egg"};
    /**
     * Slot for each entry of ITEMS by position, spread over the main, armour and offhand ranges,
     * so the purge is checked in each of them.
     */
    private static final int[] SLOTS = {0, 36, 40, 39, 1, 2, 3};
    /**
     * The regexes must match a whole id: "stick" misses minecraft:stick and "minecraft:cow" misses
     * cow_spawn_egg, while "glowmod:g.m" takes the gem.
     */
    private static final Set<String> KEPT = Set.of("minecraft:stick", "minecraft:cow_spawn_egg");

    @BeforeEach
    void boot() throws Exception {
        Host.boot(Dist.DEDICATED_SERVER);
    }

    private static String config(String settings) {
        return """
                {"settings": {%s}, "extra_obliterate_items": ["minecraft:diamond"],
                 "extra_obliterate_regex": ["glowmod:g.m", "stick", "minecraft:cow"],
                 "disabled_mobs": ["minecraft:zombie", "glowmod:glow_beast"],
                 "biomes": [{"id": "minecraft:desert", "exclusive_items": ["minecraft:bread"]}]}
                """.formatted(settings);
    }

    private static MinecraftServer start(String world, String settings) throws Exception {
        // The desert rule omits enabled yet still bans bread, so a rule without the flag counts as
        // enabled.
        Host.write(Host.GAME.resolve("config/garviria.json"), config(settings));
        return Host.server(world);
    }

    private static ServerPlayer login(MinecraftServer server, int level) {
        ServerPlayer p = new ServerPlayer(server.overworld(), "P" + level, level);
        // Items go in before placeNewPlayer so the login purge has something to act on.
        give(p);
        server.m_6846_().placeNewPlayer(p);
        return p;
    }

    private static void give(ServerPlayer p) {
        for (int i = 0; i < ITEMS.length; i++) p.m_150109_().m_6836_(SLOTS[i], Host.stack(ITEMS[i]));
    }

    /**
     * Registry ids of every non-empty slot, as a set.
     */
    private static Set<String> held(ServerPlayer p) {
        Inventory inv = p.m_150109_();
        Set<String> out = new HashSet<>();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (!inv.m_8020_(i).m_41619_()) out.add(ForgeRegistries.ITEMS.getKey(inv.m_8020_(i).m_41720_()).toString());
        }
        return out;
    }

    private static void tick(ServerPlayer p, int n) {
        for (int i = 0; i < n; i++) p.tick();
    }

    @Test
    void purgesAtLoginAndAtEndOfEveryTwentiethTick() throws Exception {
        // The login purge leaves KEPT; refilled items survive 19 ticks and are gone after the
        // 20th.
        ServerPlayer p = login(start("purge", ""), 0);
        assertEquals(KEPT, held(p));
        give(p);
        tick(p, 19);
        assertEquals(Set.of(ITEMS), held(p));
        // Item 20 purges at the end of its tick, so the next refill survives the following tick.
        tick(p, 1);
        assertEquals(KEPT, held(p));
        give(p);
        tick(p, 1); // its START phase sees tick count 20
        assertEquals(Set.of(ITEMS), held(p));
    }

    @Test
    void operatorsKeepItemsOnlyWithBypassAndNothingIsPurgedWhenOff() throws Exception {
        // A level 2 player with default settings keeps everything across 20 ticks.
        ServerPlayer op = login(start("bypass", ""), 2);
        tick(op, 20);
        assertEquals(Set.of(ITEMS), held(op));
        // With the bypass off, level 2 is purged at login like anyone else.
        assertEquals(KEPT, held(login(start("noBypass", "\"ops_bypass_obliteration\": false"), 2)));
        // With obliterate_inventory off, even a level 0 player keeps everything.
        ServerPlayer p = login(start("off", "\"obliterate_inventory\": false"), 0);
        tick(p, 20);
        assertEquals(Set.of(ITEMS), held(p));
    }

    @Test
    void obliteratedItemEntitiesCannotBePickedUpOrJoin() throws Exception {
        MinecraftServer server = start("pickup", "");
        ServerLevel level = server.overworld();
        ServerPlayer p = server.login("Alex", 0);
        ServerPlayer op = server.login("Op", 2);
        ItemEntity gem = new ItemEntity(level, Host.stack("glowmod:gem"));
        // Touching removes the obliterated entity without handing the gem to a level 0 player,
        // while a level 2 player picks one up.
        gem.playerTouch(p);
        assertTrue(gem.isRemoved());
        assertEquals(Set.of(), held(p));
        new ItemEntity(level, Host.stack("glowmod:gem")).playerTouch(op);
        assertEquals(Set.of("glowmod:gem"), held(op));
        // An obliterated item entity is refused by addFreshEntity; an iron ingot is not
        // obliterated and joins.
        assertFalse(level.addFreshEntity(new ItemEntity(level, Host.stack("minecraft:diamond"))));
        assertTrue(level.addFreshEntity(new ItemEntity(level, Host.stack("minecraft:iron_ingot"))));
    }

    private static String log(Runnable action) {
        // Swaps System.err for a buffer while the action runs and restores it in finally, even if
        // the action throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void bannedMobsCannotSpawnOrJoinButLoadedOnesStay() throws Exception {
        ServerLevel level = start("mobs", "").overworld();
        // The glow beast is stopped at FinalizeSpawn, so the join check never sees it or logs.
        String spawnLog = log(() -> assertNull(level.spawn(Host.GLOW_BEAST)));
        assertTrue(spawnLog.contains("Blocked banned mob spawn glowmod:glow_beast (FinalizeSpawn)"), spawnLog);
        assertFalse(spawnLog.contains("EntityJoinLevel"), "the spawn must stop at FinalizeSpawn");
        assertFalse(level.addFreshEntity(EntityType.ZOMBIE.create(level)));
        // A freshly added zombie is refused, but one loaded from storage is kept; cows are
        // unaffected.
        assertTrue(level.loadEntity(EntityType.ZOMBIE.create(level)));
        assertNotNull(level.spawn(EntityType.COW));
        ServerLevel quiet = start("quiet", "\"log_removals\": false").overworld();
        // With log_removals off, a blocked spawn writes nothing to standard error.
        assertEquals("", log(() -> assertNull(quiet.spawn(EntityType.ZOMBIE))));
    }

    @SuppressWarnings("unchecked")
    private static void assertRecipes(MinecraftServer server, List<String> gone, List<String> kept) throws Exception {
        Set<String> byName = new HashSet<>();
        Set<String> byType = new HashSet<>();
        var byNameField = RecipeManager.class.getDeclaredField("f_199900_");
        var recipesField = RecipeManager.class.getDeclaredField("f_44007_");
        byNameField.setAccessible(true);
        recipesField.setAccessible(true);
        ((Map<?, ?>) byNameField.get(server.m_129894_())).keySet().forEach(k -> byName.add(k.toString()));
        ((Map<?, Map<?, ?>>) recipesField.get(server.m_129894_())).values()
                .forEach(m -> m.keySet().forEach(k -> byType.add(k.toString())));
        // Checking both maps catches a recipe removed from only one of them.
        for (String id : gone) assertFalse(byName.contains(id) || byType.contains(id), id);
        for (String id : kept) assertTrue(byName.contains(id) && byType.contains(id), id);
    }

    @Test
    void stripsRecipesOfObliteratedResultsAtStartAndOnReload() throws Exception {
        MinecraftServer server = start("recipes", "");
        assertRecipes(server, List.of("minecraft:bread", "glowmod:gem", "glowmod:gem_from_ore"),
                List.of("minecraft:stick", "minecraft:iron_ingot"));
        // Swapping diamond for iron_ingot in the world file bans the ingot; after reload its
        // recipe goes too, while the gem's stays gone.
        Host.write(Host.worldFile("recipes"), config("").replace("\"minecraft:diamond\"", "\"minecraft:iron_ingot\""));
        Host.command(server, 4, "garviria reload");
        assertRecipes(server, List.of("minecraft:iron_ingot", "glowmod:gem"), List.of("minecraft:stick"));
        // With strip_recipes off, recipes for obliterated results remain.
        assertRecipes(start("unstripped", "\"strip_recipes\": false"), List.of(),
                List.of("minecraft:bread", "glowmod:gem", "glowmod:gem_from_ore", "minecraft:iron_ingot"));
    }
}
