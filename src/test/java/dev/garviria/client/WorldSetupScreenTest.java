/*
 * Drives the world setup screen reached from the create-world screen, using synthetic clicks, key
 * presses and a render pass that records red text. Its biome, mob and settings tabs edit a draft
 * held by WorldCreationDraft: Done stores it, cancel drops it, and creating the world writes it
 * into that world's file. Row clicks are placed from fixed layout numbers, so these helpers must
 * follow any change to the screen's layout. clickRow renders once before clicking, so positions
 * reflect the list's current contents.
 */
package dev.garviria.client;

import dev.garviria.Host;
import dev.garviria.biome.GarviriaBiomeFilter;
import dev.garviria.config.GarviriaConfig;
import dev.garviria.config.WorldCreationDraft;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorldSetupScreenTest {
    /**
     * Horizontal offsets into a row: HEADER for a group header's expand toggle, BODY for the body
     * of a biome or mob row.
     */
    private static final int HEADER = 40;
    private static final int BODY = 100;
    private Minecraft mc;
    private CreateWorldScreen create;

    @BeforeEach
    void boot() throws Exception {
        Host.boot(Dist.CLIENT);
        mc = Minecraft.m_91087_();
        CreateWorldScreen.openFresh(mc);
        create = (CreateWorldScreen) mc.f_91080_;
    }

    /**
     * Matches by substring because tab labels carry counts and, when selected, square brackets.
     */
    private AbstractWidget widget(String text) {
        return mc.f_91080_.children().stream()
                .filter(c -> c instanceof AbstractWidget w && w.m_6035_().getString().contains(text))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
    }

    private String label(String tab) {
        return widget(tab).m_6035_().getString();
    }

    /**
     * Clicks the widget's centre with the left button (0).
     */
    private void click(AbstractWidget w) {
        mc.f_91080_.m_6375_(w.x + w.width / 2.0, w.y + w.height / 2.0, 0);
    }

    /**
     * Focuses the box with a click, then sends each character as a typed key.
     */
    private void type(AbstractWidget box, String text) {
        click(box);
        for (char c : text.toCharArray()) mc.f_91080_.m_5534_(c, 0);
    }

    private ObjectSelectionList<?> list() {
        return (ObjectSelectionList<?>) mc.f_91080_.children().stream()
                .filter(c -> c instanceof ObjectSelectionList).findFirst().orElseThrow();
    }

    /**
     * Titles of the rows the list currently shows, group headers included.
     */
    private List<String> rows() {
        return list().m_6702_().stream().map(e -> e.m_142172_().getString()).toList();
    }

    /** Renders, returning the titles drawn in the banned (red) colour. */
    private List<String> banned() {
        List<String> out = new ArrayList<>();
        mc.f_91080_.m_88315_(new GuiGraphics() {
            @Override
            public int m_280488_(Font font, String text, int x, int y, int color) {
                // Only this exact colour counts, so text drawn in any other shade is ignored.
                if (color == 0xFF5555) out.add(text);
                return super.m_280488_(font, text, x, y, color);
            }
        }, 0, 0, 0);
        return out;
    }

    /**
     * Rows are 28 apart and the click lands 12 below a row's start, after subtracting the scroll;
     * unscrolled, index 2 gives y = 78 + 4 + 56 + 12 = 150.
     */
    private void clickRow(int index, int dx) {
        ObjectSelectionList<?> list = list();
        banned();
        mc.f_91080_.m_6375_(list.m_5747_() + dx, 78 + 4 - list.m_93517_() + index * 28 + 12, 0);
    }

    /**
     * Offsets counted back from list().m_5759_(): enable-all sits 38 before it and disable-all 113
     * before it.
     */
    private int enableAll() {
        return list().m_5759_() - 8 - 30;
    }

    private int disableAll() {
        return list().m_5759_() - 8 - 60 - 12 - 33;
    }

    private void open() {
        click(widget("Garviria..."));
    }

    /**
     * Switching to Mobs and back clears the search and collapses the groups, as the last lines of
     * the group test show.
     */
    private void searchFresh(String text) {
        click(widget("Mobs ("));
        click(widget("Biomes ("));
        type(widget("Search"), text);
    }

    private GarviriaConfig.Data draft() {
        return WorldCreationDraft.getDraft();
    }

    /**
     * Sorted ids of enabled rules only, so click order does not matter.
     */
    private List<String> bannedBiomes() {
        return draft().biomes.stream().filter(r -> r.enabled).map(r -> r.id).sorted().toList();
    }

    @Test
    void buttonOpensSetupFromGlobalThenDraft() throws Exception {
        // The first open reads the global config; after Done the draft takes over, so the second
        // open ignores the rewritten global file.
        Host.write(GarviriaConfig.GLOBAL_PATH, "{\"disabled_mobs\": [\"minecraft:zombie\"]}");
        AbstractWidget button = widget("Garviria...");
        assertEquals(List.of(8, 188), List.of(button.x, button.y));
        click(button);
        assertInstanceOf(GarviriaWorldSetupScreen.class, mc.f_91080_);
        click(widget("Mobs ("));
        clickRow(0, HEADER);
        // Scrolls the list down; the render still finds exactly zombie drawn red.
        mc.f_91080_.m_6050_(100, 100, -2);
        assertEquals(List.of("entity.minecraft.zombie"), banned());
        clickRow(2, BODY);
        click(widget("Done"));
        Host.write(GarviriaConfig.GLOBAL_PATH, "{\"disabled_mobs\": [\"minecraft:cow\"]}");
        open();
        assertEquals("Mobs (2 disabled)", label("Mobs ("));
        // Zombie comes from the global file and creeper from the row click; they keep the order
        // they were banned in.
        assertEquals(List.of("minecraft:zombie", "minecraft:creeper"), draft().disabledMobs);
    }

    @Test
    void biomeGroupsToggleAndSearchOpensThem() {
        open();
        // Header clicks expand and collapse a group.
        assertEquals(List.of("Minecraft", "Glowmod"), rows());
        clickRow(0, HEADER);
        assertEquals(List.of("Minecraft", "Crimson Forest", "Desert", "Forest", "Nether Wastes", "Plains",
                "Snowy Plains", "Glowmod"), rows());
        clickRow(0, HEADER);
        assertEquals(List.of("Minecraft", "Glowmod"), rows());
        // 'n f' matches only 'Crimson Forest'; with a search active the header click leaves the
        // match shown.
        type(widget("Search"), "n f");
        assertEquals(List.of("Minecraft", "Crimson Forest"), rows());
        clickRow(0, HEADER);
        assertEquals(List.of("Minecraft", "Crimson Forest"), rows());
        // 'y_p' finds Snowy Plains through its id snowy_plains rather than its title.
        searchFresh("y_p");
        assertEquals(List.of("Minecraft", "Snowy Plains"), rows());
        // Search ignores case, and a match on the namespace shows that group's biomes.
        searchFresh("GLOWMOD");
        assertEquals(List.of("Glowmod", "Glow Grove"), rows());
        click(widget("Mobs ("));
        click(widget("Biomes ("));
        // Switching tabs drops the search and collapses every group again.
        assertEquals(List.of("Minecraft", "Glowmod"), rows());
    }

    @Test
    void groupDisableAndEnableAll() {
        open();
        // Disable-all on Minecraft bans its six biomes; disabling Glowmod and then enabling
        // Minecraft leaves only the glow grove.
        clickRow(0, disableAll());
        assertEquals("[Biomes (6 disabled)]", label("Biomes ("));
        clickRow(1, disableAll());
        clickRow(0, enableAll());
        assertEquals("[Biomes (1 disabled)]", label("Biomes ("));
        type(widget("Search"), "forest");
        // With 'forest' typed, disable-all bans only the two shown matches, not the whole
        // Minecraft group.
        clickRow(0, disableAll());
        assertEquals(List.of("Crimson Forest", "Forest"), banned());
        click(widget("Done"));
        assertEquals(List.of("glowmod:glow_grove", "minecraft:crimson_forest", "minecraft:forest"), bannedBiomes());
    }

    @Test
    void checkboxTogglesBanAndTabCounts() {
        open();
        assertEquals("[Biomes (0 disabled)]", label("Biomes ("));
        clickRow(0, HEADER);
        // dx 19 still lands on Crimson Forest's checkbox and bans it; dx 20 on Desert misses it,
        // and two clicks at dx 0 leave Desert as it was either way.
        clickRow(1, 19);
        clickRow(2, 20);
        clickRow(2, 0);
        clickRow(2, 0);
        assertEquals(List.of("Crimson Forest"), banned());
        click(widget("Mobs ("));
        assertEquals("Biomes (1 disabled)", label("Biomes ("));
        assertEquals("[Mobs (0 disabled)]", label("Mobs ("));
        click(widget("Done"));
        assertEquals(List.of("minecraft:crimson_forest"), bannedBiomes());
        GarviriaConfig.BiomeRule rule = draft().biomes.get(0);
        // A rule made from the screen defaults to remove mode, limited to the overworld.
        assertEquals(List.of("remove", List.of("minecraft:overworld")), List.of(rule.mode, rule.dimensions));
    }

    @Test
    void exclusiveBlocksShowAndAreTyped() throws Exception {
        // The global rule is disabled but carries exclusive lists, which must survive the round
        // trip through the screen.
        Host.write(GarviriaConfig.GLOBAL_PATH, "{\"biomes\": [{\"id\": \"glowmod:glow_grove\", "
                + "\"exclusive_blocks\": [\"glowmod:glow_log\"], \"exclusive_items\": [\"glowmod:gem\"], "
                + "\"enabled\": false}]}");
        open();
        clickRow(1, HEADER);
        clickRow(2, BODY);
        EditBox box = (EditBox) widget("Exclusive blocks");
        assertEquals("glowmod:glow_log", box.m_94155_());
        // Typed ids are split on the comma, trimmed and lowercased, so ' Glowmod:Glow_Leaves' is
        // stored as glowmod:glow_leaves.
        type(box, ", Glowmod:Glow_Leaves");
        click(widget("Done"));
        GarviriaConfig.BiomeRule rule = draft().biomes.get(0);
        assertEquals(List.of("glowmod:glow_log", "glowmod:glow_leaves"), rule.exclusiveBlocks);
        assertEquals(List.of("glowmod:gem"), rule.exclusiveItems);
        assertFalse(rule.enabled);
    }

    @Test
    void mobsTabListsNonMiscAndRowToggles() {
        open();
        click(widget("Mobs ("));
        // Expands Glowmod first, while it is still row 1, then Minecraft; the mob list shows no
        // misc types and labels them by translation key.
        clickRow(1, HEADER);
        clickRow(0, HEADER);
        assertEquals(List.of("Minecraft", "entity.minecraft.cow", "entity.minecraft.creeper",
                "entity.minecraft.zombie", "Glowmod", "entity.glowmod.glow_beast"), rows());
        clickRow(1, BODY);
        assertEquals("[Mobs (1 disabled)]", label("Mobs ("));
        click(widget("Done"));
        assertEquals(List.of("minecraft:cow"), draft().disabledMobs);
    }

    @Test
    void settingsButtonsToggle() {
        open();
        click(widget("Settings"));
        click(widget("Purge inventories"));
        click(widget("Strip recipes"));
        click(widget("Done"));
        // Purging and stripping start on, as the status test's inventory=true recipes=true also
        // shows, so one click each turns them off.
        assertFalse(draft().settings.obliterateInventory);
        assertFalse(draft().settings.stripRecipes);
    }

    @Test
    void clearEmptiesOnlyCurrentTab() throws Exception {
        Host.write(GarviriaConfig.GLOBAL_PATH,
                "{\"biomes\": [{\"id\": \"minecraft:desert\"}], \"disabled_mobs\": [\"minecraft:zombie\"]}");
        open();
        assertEquals("[Biomes (1 disabled)]", label("Biomes ("));
        // Clear empties only the open tab; the mob ban stays until Clear is pressed on the Mobs
        // tab.
        click(widget("Clear"));
        assertEquals("[Biomes (0 disabled)]", label("Biomes ("));
        assertEquals("Mobs (1 disabled)", label("Mobs ("));
        click(widget("Mobs ("));
        click(widget("Clear"));
        assertEquals("[Mobs (0 disabled)]", label("Mobs ("));
        click(widget("Done"));
        assertEquals(List.of(), draft().biomes);
        assertEquals(List.of(), draft().disabledMobs);
    }

    @Test
    void doneStoresAndCancelDrops() {
        open();
        clickRow(0, disableAll());
        click(widget("Done"));
        // Done returns to the same create-world screen instance.
        assertSame(create, mc.f_91080_);
        open();
        clickRow(0, enableAll());
        click(widget("gui.cancel"));
        assertSame(create, mc.f_91080_);
        // Cancel drops the enable-all, so the six bans stored by the earlier Done remain.
        assertEquals(6, bannedBiomes().size());
    }

    @Test
    void createWritesDraftIntoNewWorld() throws Exception {
        open();
        clickRow(1, disableAll());
        click(widget("Mobs ("));
        clickRow(0, HEADER);
        clickRow(1, BODY);
        click(widget("Done"));
        // The name becomes 'New World:1' and the folder 'New World_1', so the colon is replaced
        // when the folder is named.
        type(widget("selectWorld.enterName"), ":1");
        click(widget("selectWorld.create"));
        GarviriaConfig.Data saved = GarviriaConfig.GSON.fromJson(
                Files.readString(Host.worldFile("New World_1")), GarviriaConfig.Data.class);
        assertEquals(List.of("minecraft:cow"), saved.disabledMobs);
        assertEquals(List.of("glowmod:glow_grove"), saved.biomes.stream().filter(r -> r.enabled).map(r -> r.id).toList());
        // Once the world is created the draft is live: the cow is banned, the glow grove is
        // disabled and glow_log, one of its blocks, is obliterated.
        assertTrue(GarviriaConfig.isMobBanned(EntityType.COW));
        assertTrue(GarviriaBiomeFilter.isDisabled(ResourceLocation.m_135820_("glowmod:glow_grove")));
        assertTrue(GarviriaConfig.isItemObliterated(ResourceLocation.m_135820_("glowmod:glow_log")));
    }

    @Test
    void draftForOtherFolderIsNotWritten() throws Exception {
        open();
        click(widget("Mobs ("));
        clickRow(0, HEADER);
        clickRow(1, BODY);
        click(widget("Done"));
        // A draft marked for another folder is not applied when Mine starts, leaving no world file
        // and cows allowed.
        WorldCreationDraft.markPending("Other");
        Host.integrated("Mine");
        assertFalse(Files.exists(Host.worldFile("Mine")));
        assertFalse(GarviriaConfig.isMobBanned(EntityType.COW));
    }
}
