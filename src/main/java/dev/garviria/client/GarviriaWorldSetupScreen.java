/*
 * Builds a three-tab editor for world-creation rules: banned biomes, disabled mobs and two
 * pack-wide toggles. Edits go into `working`, a config copied from `WorldCreationDraft` when the
 * screen is constructed. `done()` prunes that config and writes it back to the draft, while cancel
 * returns to the parent without writing it. The biome and mob tabs share one `IdList`, refilled by
 * `rebuildList()` from registry rows that are filtered, grouped by namespace into collapsible
 * headers and sorted. Header and row clicks call back into the screen's ban methods and then
 * refresh the tab counts.
 */
package dev.garviria.client;

import dev.garviria.config.GarviriaConfig;
import dev.garviria.config.WorldCreationDraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Screen for configuring world creation: banned biomes, disabled mobs and
 * pack-wide settings. Opened from the world-creation screen and returns there.
 */
public final class GarviriaWorldSetupScreen extends Screen {
    /**
     * Width in pixels of the checkbox zone at a row's left edge, used both for the hover border in
     * render and for the click test, so the two always agree.
     */
    private static final int CHECKBOX_HIT = 20;

    /**
     * Screen returned to by both `done()` and cancel.
     */
    private final CreateWorldScreen parent;
    /**
     * Source of the biome registry for `listBiomes()`; when reading it throws, the biome list
     * falls back to the rules already in `working`.
     */
    private final WorldCreationUiState uiState;
    /**
     * Every edit lands here, and `WorldCreationDraft` only sees it when `done()` runs. On a biome
     * rule, `enabled == true` means the biome is banned, not allowed.
     */
    private final GarviriaConfig.Data working;

    /**
     * Starts on the biome tab; it decides which set of expanded groups, which row source and which
     * widgets are live.
     */
    private Tab tab = Tab.BIOMES;
    private EditBox searchBox;
    private IdList idList;
    private CycleButton<Boolean> inventoryBtn;
    private CycleButton<Boolean> recipesBtn;
    private EditBox exclusiveBox;
    /**
     * Stays null until a biome row is clicked, and while null, typing in the exclusive box changes
     * nothing.
     */
    private String selectedBiomeId;
    /**
     * Trimmed, lower-cased search text. A non-empty value also forces every group open and blocks
     * collapsing.
     */
    private String filter = "";
    /**
     * Kept as separate sets per tab, so expanding a biome group leaves the mob tab as it was, and
     * both survive tab switches and list rebuilds.
     */
    private final Set<String> expandedBiomes = new HashSet<>();
    private final Set<String> expandedMobs = new HashSet<>();
    private Button tabBiomes;
    private Button tabMobs;
    private Button tabSettings;

    /**
     * Only reads the draft here; widgets are built later in `m_7856_()`, so every widget field is
     * still null at this point.
     */
    public GarviriaWorldSetupScreen(CreateWorldScreen parent, WorldCreationUiState uiState) {
        super(Component.m_237115_("garviria.gui.setup.title"));
        this.parent = parent;
        this.uiState = uiState;
        this.working = GarviriaConfig.copyOf(WorldCreationDraft.getDraft());
    }

    @Override
    protected void m_7856_() {
        // The three 124-wide tabs are centred with 5 px gaps. For a width of 400, mid is 200 and
        // the tabs start at x 9, 138 and 267, so one ends at 133 and the next starts at 138.
        int mid = this.f_96543_ / 2;
        int tabY = 28;
        int tabW = 124;
        // Labels start empty and are filled in by `updateTabLabels()` through
        // `applyTabVisibility()` at the end of this method.
        this.tabBiomes = Button.m_253074_(Component.m_237119_(), b -> switchTab(Tab.BIOMES))
                .m_252987_(mid - (tabW + tabW / 2 + 5), tabY, tabW, 20)
                .m_253136_();
        this.tabMobs = Button.m_253074_(Component.m_237119_(), b -> switchTab(Tab.MOBS))
                .m_252987_(mid - tabW / 2, tabY, tabW, 20)
                .m_253136_();
        this.tabSettings = Button.m_253074_(Component.m_237119_(), b -> switchTab(Tab.SETTINGS))
                .m_252987_(mid + tabW / 2 + 5, tabY, tabW, 20)
                .m_253136_();
        m_142416_(tabBiomes);
        m_142416_(tabMobs);
        m_142416_(tabSettings);

        // Search text is limited to 128 characters, and every change rebuilds the list with the
        // scroll reset to the top.
        searchBox = new EditBox(f_96547_, 20, 54, f_96543_ - 40, 20,
                Component.m_237115_("garviria.gui.setup.search"));
        searchBox.m_94199_(128);
        searchBox.m_94151_(s -> {
            filter = s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
            rebuildList();
        });
        m_142416_(searchBox);

        // The list spans from y 78 down to 88 px above the bottom, which leaves room for the hint,
        // the exclusive box and the bottom buttons.
        idList = new IdList(f_96543_, f_96544_, 78, f_96544_ - 88);

        // Each cycle button writes its value straight into `working.settings`, so these settings
        // are kept only if `done()` is pressed.
        inventoryBtn = CycleButton.m_168916_(working.settings.obliterateInventory)
                .m_168936_(20, 80, 200, 20,
                        Component.m_237115_("garviria.gui.setup.inventory"),
                        (btn, value) -> working.settings.obliterateInventory = value);
        m_142416_(inventoryBtn);

        recipesBtn = CycleButton.m_168916_(working.settings.stripRecipes)
                .m_168936_(20, 110, 200, 20,
                        Component.m_237115_("garviria.gui.setup.recipes"),
                        (btn, value) -> working.settings.stripRecipes = value);
        m_142416_(recipesBtn);
        // The list is registered after the settings buttons, which lie inside its area, so they get
        // their clicks first on the settings tab.
        m_7787_(idList);

        // Exclusive blocks can be up to 512 characters of comma- or space-separated ids for the
        // selected biome, and only the biome tab shows the box.
        exclusiveBox = new EditBox(f_96547_, 20, f_96544_ - 62, f_96543_ - 40, 18,
                Component.m_237115_("garviria.gui.setup.exclusive"));
        exclusiveBox.m_94199_(512);
        exclusiveBox.m_257771_(Component.m_237115_("garviria.gui.setup.exclusive.hint"));
        exclusiveBox.m_94151_(this::onExclusiveEdited);
        m_142416_(exclusiveBox);

        // Done saves, Clear unbans everything on the current tab, and Cancel leaves through
        // `m_7379_()` without saving.
        m_142416_(Button.m_253074_(Component.m_237115_("garviria.gui.setup.done"), b -> done())
                .m_252987_(mid - 154, f_96544_ - 28, 100, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("garviria.gui.setup.clear"), b -> clearAll())
                .m_252987_(mid - 50, f_96544_ - 28, 100, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), b -> m_7379_())
                .m_252987_(mid + 54, f_96544_ - 28, 100, 20)
                .m_253136_());
        // Visibility has to be set after every widget exists, because `applyTabVisibility()` skips
        // any widget that is still null.
        applyTabVisibility();
        rebuildList();
    }

    /**
     * Switching tabs clears the search, so the new tab opens unfiltered with its own expanded
     * groups.
     */
    private void switchTab(Tab t) {
        this.tab = t;
        this.filter = "";
        if (searchBox != null) searchBox.m_94144_("");
        applyTabVisibility();
        rebuildList();
    }

    /**
     * Both flags on each widget follow the tab: the search box is on for biomes and mobs, the
     * exclusive box for biomes only, and the two cycle buttons for settings only.
     */
    private void applyTabVisibility() {
        boolean listTab = tab == Tab.BIOMES || tab == Tab.MOBS;
        if (searchBox != null) {
            searchBox.f_93624_ = listTab;
            searchBox.f_93623_ = listTab;
        }
        if (exclusiveBox != null) {
            exclusiveBox.f_93624_ = tab == Tab.BIOMES;
            exclusiveBox.f_93623_ = tab == Tab.BIOMES;
        }
        if (inventoryBtn != null) {
            inventoryBtn.f_93624_ = tab == Tab.SETTINGS;
            inventoryBtn.f_93623_ = tab == Tab.SETTINGS;
        }
        if (recipesBtn != null) {
            recipesBtn.f_93624_ = tab == Tab.SETTINGS;
            recipesBtn.f_93623_ = tab == Tab.SETTINGS;
        }
        updateTabLabels();
    }

    /**
     * Returns early until `m_7856_()` has created the tab buttons, because ban toggles can call
     * this before then.
     */
    private void updateTabLabels() {
        if (tabBiomes == null) return;
        // Counts biome rules with `enabled` set, which means banned ones. A null mob list counts
        // as zero.
        int biomeBanned = (int) working.biomes.stream().filter(r -> r.enabled).count();
        int mobBanned = working.disabledMobs == null ? 0 : working.disabledMobs.size();
        Component biomes = Component.m_237110_("garviria.gui.tab.biomes.count", biomeBanned);
        Component mobs = Component.m_237110_("garviria.gui.tab.mobs.count", mobBanned);
        Component settings = Component.m_237115_("garviria.gui.tab.settings");
        tabBiomes.m_93666_(decorateTab(Tab.BIOMES, biomes));
        tabMobs.m_93666_(decorateTab(Tab.MOBS, mobs));
        tabSettings.m_93666_(decorateTab(Tab.SETTINGS, settings));
    }

    /**
     * Only the active tab's label is wrapped in square brackets, which is why every tab switch
     * re-runs `updateTabLabels()`.
     */
    private Component decorateTab(Tab t, Component label) {
        if (tab == t) {
            return Component.m_237113_("[").m_7220_(label).m_130946_("]");
        }
        return label;
    }

    /**
     * Used for filter and tab changes, where jumping back to the top is wanted.
     */
    private void rebuildList() {
        rebuildList(true);
    }

    /**
     * Keeps the scroll position only when `resetScroll` is false, as on a group toggle, so
     * expanding a header does not move the view.
     */
    private void rebuildList(boolean resetScroll) {
        if (idList == null) return;
        double scroll = idList.m_93517_();
        idList.m_6702_().clear();
        if (tab == Tab.BIOMES || tab == Tab.MOBS) {
            List<ListedId> items = tab == Tab.BIOMES ? listBiomes() : listMobs();
            Map<String, List<ListedId>> grouped = groupByNamespace(items);
            for (var group : grouped.entrySet()) {
                List<ListedId> rows = group.getValue();
                // Rows are sorted by lower-cased title and then by id, so two biomes with the same
                // display name still get a fixed order.
                rows.sort(Comparator.comparing((ListedId r) -> r.title.toLowerCase(Locale.ROOT))
                        .thenComparing(r -> r.id));
                String ns = group.getKey();
                // `rows.get(0)` is safe because `groupByNamespace()` makes groups only for
                // namespaces that have at least one row. The header always goes in, but its items
                // go in only while the group is expanded.
                idList.m_6702_().add(idList.new GroupEntry(ns, rows.get(0).modTitle, rows));
                if (isGroupExpanded(ns)) {
                    for (ListedId row : rows) {
                        idList.m_6702_().add(idList.new ItemEntry(row));
                    }
                }
            }
        }
        idList.m_93410_(resetScroll ? 0 : scroll);
    }

    private Set<String> expandedSet() {
        return tab == Tab.MOBS ? expandedMobs : expandedBiomes;
    }

    /**
     * A group counts as expanded when a search is active, or when its namespace is in the current
     * tab's set.
     */
    private boolean isGroupExpanded(String namespace) {
        return !filter.isEmpty() || expandedSet().contains(namespace);
    }

    /**
     * Has no effect while filtering, because filtered groups are always open. Otherwise it flips
     * membership: `remove()` returns false when the namespace was absent, and then the namespace
     * is added.
     */
    private void toggleGroup(String namespace) {
        if (!filter.isEmpty()) return;
        Set<String> expanded = expandedSet();
        if (!expanded.remove(namespace)) expanded.add(namespace);
        rebuildList(false);
    }

    /** Groups rows by mod id — minecraft first, then alphabetical. */
    private Map<String, List<ListedId>> groupByNamespace(List<ListedId> items) {
        Map<String, List<ListedId>> grouped = new LinkedHashMap<>();
        List<String> namespaces = new ArrayList<>();
        for (ListedId item : items) {
            if (!namespaces.contains(item.namespace)) namespaces.add(item.namespace);
        }
        // `minecraft` sorts ahead of everything, and the rest follow `String.compareTo`. For
        // example, `zeta`, `minecraft`, `alpha` become `minecraft`, `alpha`, `zeta`, and the
        // `LinkedHashMap` keeps that order.
        namespaces.sort((a, b) -> {
            if ("minecraft".equals(a) && !"minecraft".equals(b)) return -1;
            if ("minecraft".equals(b) && !"minecraft".equals(a)) return 1;
            return a.compareTo(b);
        });
        for (String ns : namespaces) {
            List<ListedId> rows = new ArrayList<>();
            for (ListedId item : items) {
                if (ns.equals(item.namespace)) rows.add(item);
            }
            grouped.put(ns, rows);
        }
        return grouped;
    }

    private List<ListedId> listBiomes() {
        List<ListedId> out = new ArrayList<>();
        // Reads the biome registry from the world-creation state. Any exception switches to
        // listing the ids of rules already in `working`, so the tab still shows something.
        try {
            Registry<Biome> biomes = uiState.m_267573_().m_246480_()
                    .m_175515_(Registries.f_256952_);
            for (Map.Entry<ResourceKey<Biome>, Biome> e : biomes.m_6579_()) {
                ListedId row = listedBiome(e.getKey().m_135782_().toString());
                if (matchesFilter(row)) out.add(row);
            }
        } catch (Exception ignored) {
            for (GarviriaConfig.BiomeRule r : working.biomes) {
                ListedId row = listedBiome(r.id);
                if (matchesFilter(row)) out.add(row);
            }
        }
        return out;
    }

    private List<ListedId> listMobs() {
        List<ListedId> out = new ArrayList<>();
        for (Map.Entry<ResourceKey<EntityType<?>>, EntityType<?>> entry : ForgeRegistries.ENTITY_TYPES.getEntries()) {
            EntityType<?> type = entry.getValue();
            // Entity types in `MobCategory.MISC` are skipped, so only the other categories can be
            // disabled here.
            if (type.m_20674_() == MobCategory.MISC) continue;
            ListedId row = listedMob(entry.getKey().m_135782_().toString(), type);
            if (matchesFilter(row)) out.add(row);
        }
        return out;
    }

    /**
     * Ids and namespaces are compared as they stand, while titles and mod names are lower-cased to
     * match the lower-cased filter.
     */
    private boolean matchesFilter(ListedId row) {
        if (filter.isEmpty()) return true;
        return row.id.contains(filter)
                || row.title.toLowerCase(Locale.ROOT).contains(filter)
                || row.namespace.contains(filter)
                || row.modTitle.toLowerCase(Locale.ROOT).contains(filter);
    }

    /** Friendly biome name via the lang table, title-cased registry path as fallback. */
    private ListedId listedBiome(String id) {
        // When parsing gives null, the namespace defaults to `minecraft` and the whole string is
        // used as the path.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        String ns = rl != null ? rl.m_135827_() : "minecraft";
        String path = rl != null ? rl.m_135815_() : id;
        String title = biomeTitle(rl, path);
        return new ListedId(id, ns, title, modTitle(ns), EntryKind.BIOME);
    }

    /** Entity-type display name (e.g. "Iron Golem"), title-cased id as fallback. */
    private ListedId listedMob(String id, EntityType<?> type) {
        // The mob title comes from the entity type's own description. The `titleCase` fallback is
        // used only when no type is given.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        String ns = rl != null ? rl.m_135827_() : "minecraft";
        String title = type != null ? type.m_20676_().getString()
                : titleCase(rl != null ? rl.m_135815_() : id);
        return new ListedId(id, ns, title, modTitle(ns), EntryKind.MOB);
    }

    /**
     * The name is used only when the current language table has the built key, so a missing
     * translation shows as a title-cased path such as `Dark Forest` rather than a raw key.
     */
    private static String biomeTitle(ResourceLocation rl, String path) {
        if (rl != null) {
            String key = Util.m_137492_("biome", rl);
            if (Language.m_128107_().m_6722_(key)) {
                return Component.m_237115_(key).getString();
            }
        }
        return titleCase(path);
    }

    /** Resolve a namespace to a readable mod name via the loaded mod list. */
    private static String modTitle(String namespace) {
        // Vanilla gets a translated label. Other namespaces use the loaded mod's display name, or
        // for example `more_biomes` becomes `More Biomes` when no mod has that id.
        if ("minecraft".equals(namespace)) {
            return I18n.m_118938_("garviria.gui.mod.minecraft");
        }
        return ModList.get().getModContainerById(namespace)
                .map(c -> c.getModInfo().getDisplayName())
                .orElseGet(() -> titleCase(namespace));
    }

    private static String titleCase(String raw) {
        if (raw == null || raw.isEmpty()) return "";
        // Runs of `_` or `-` split words, so `a--b_c` gives `A B C`. Empty parts from a leading
        // separator are skipped, and only the first letter is changed.
        String[] parts = raw.split("[_\\-]+");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) sb.append(part.substring(1));
        }
        return sb.toString();
    }

    /**
     * Edits are ignored off the biome tab or with no biome selected, so text typed beforehand is
     * not stored anywhere.
     */
    private void onExclusiveEdited(String text) {
        if (selectedBiomeId == null || tab != Tab.BIOMES) return;
        GarviriaConfig.BiomeRule rule = working.ruleFor(selectedBiomeId);
        // Each keystroke replaces the block list, so clearing the box wipes the rule's exclusive
        // blocks; exclusive items are left as they are. Text is split on commas or whitespace, so
        // "a, b c" gives three lowercase entries.
        rule.exclusiveBlocks = new ArrayList<>();
        if (text == null || text.isBlank()) return;
        for (String part : text.split("[,\\s]+")) {
            if (part.isBlank()) continue;
            rule.exclusiveBlocks.add(part.trim().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Called on every click of a biome row, so the box always shows the clicked biome's blocks.
     */
    private void selectBiome(String id) {
        this.selectedBiomeId = id;
        GarviriaConfig.BiomeRule rule = working.ruleFor(id);
        if (exclusiveBox != null) {
            // Setting the box text fires onExclusiveEdited, which rebuilds the rule's exclusive
            // blocks from the joined text.
            exclusiveBox.m_94144_(String.join(", ", rule.exclusiveBlocks));
        }
    }

    /**
     * Reads the current ban state through the rule list and writes its opposite through
     * `setBiomeDisabled()`.
     */
    private void toggleBiome(String id) {
        setBiomeDisabled(id, !isBiomeDisabled(id));
    }

    /**
     * `ruleFor` is used for both reading and creating a rule, so unbanning a biome that has no
     * rule can still leave a rule that is not banned, which `done()` later removes.
     */
    private void setBiomeDisabled(String id, boolean banned) {
        GarviriaConfig.BiomeRule rule = working.ruleFor(id);
        // Unbanning only clears the flag and leaves `mode` and `dimensions` as they were. Banning
        // forces `remove` and fills in the overworld only when no dimensions are set.
        rule.enabled = banned;
        if (banned) {
            rule.mode = "remove";
            if (rule.dimensions == null || rule.dimensions.isEmpty()) {
                rule.dimensions = List.of("minecraft:overworld");
            }
        }
        updateTabLabels();
    }

    /**
     * Mob state lives in `working`'s disabled list, and this only flips the membership of one id.
     */
    private void toggleMob(String id) {
        working.setMobDisabled(id, !working.isMobDisabled(id));
        updateTabLabels();
    }

    /** Bans or re-allows every listed biome/mob belonging to the given namespace. */
    private void setNamespaceDisabled(String namespace, boolean banned) {
        // Rows are rebuilt with the current filter, so `Disable all` during a search only affects
        // the namespace's rows that match the search.
        List<ListedId> items = tab == Tab.MOBS ? listMobs() : listBiomes();
        for (ListedId item : items) {
            if (!namespace.equals(item.namespace)) continue;
            if (item.kind == EntryKind.BIOME) {
                setBiomeDisabled(item.id, banned);
            } else {
                working.setMobDisabled(item.id, banned);
            }
        }
        updateTabLabels();
    }

    /** Number of banned rows in the given list. */
    private int bannedCount(List<ListedId> rows) {
        // Checks each row against the live state on every header render, so the `banned` figure in
        // the summary follows clicks without a rebuild.
        int banned = 0;
        for (ListedId row : rows) {
            if (row.kind == EntryKind.BIOME ? isBiomeDisabled(row.id) : isMobDisabled(row.id)) {
                banned++;
            }
        }
        return banned;
    }

    /**
     * Ids match case-insensitively, and any matching rule with `enabled` set counts as banned.
     */
    private boolean isBiomeDisabled(String id) {
        for (GarviriaConfig.BiomeRule r : working.biomes) {
            if (id.equalsIgnoreCase(r.id) && r.enabled) return true;
        }
        return false;
    }

    private boolean isMobDisabled(String id) {
        return working.isMobDisabled(id);
    }

    /**
     * Clears only the current tab: biome rules are unbanned but kept along with their exclusive
     * lists, mob bans are emptied, and on the settings tab nothing changes.
     */
    private void clearAll() {
        if (tab == Tab.BIOMES) {
            for (GarviriaConfig.BiomeRule r : working.biomes) r.enabled = false;
        } else if (tab == Tab.MOBS) {
            working.disabledMobs.clear();
        }
        updateTabLabels();
    }

    /**
     * Rules that are neither banned nor carry exclusive blocks or items are dropped, and blank mob
     * ids are removed. `working` then becomes the draft, and the screen returns to the parent.
     */
    private void done() {
        working.biomes.removeIf(r -> !r.enabled
                && (r.exclusiveBlocks == null || r.exclusiveBlocks.isEmpty())
                && (r.exclusiveItems == null || r.exclusiveItems.isEmpty()));
        if (working.disabledMobs != null) {
            working.disabledMobs.removeIf(s -> s == null || s.isBlank());
        }
        WorldCreationDraft.setDraft(working);
        this.f_96541_.m_91152_(parent);
    }

    /**
     * Returns without calling `WorldCreationDraft.setDraft`, so edits since the screen opened are
     * dropped.
     */
    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    /**
     * The list is drawn only on the two list tabs and before the title and hints. The `super` call
     * comes last. The settings hint sits at y 150, below the two cycle buttons.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        this.m_280273_(graphics);
        if (tab == Tab.BIOMES || tab == Tab.MOBS) {
            idList.m_88315_(graphics, mouseX, mouseY, partial);
        }
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
        if (tab == Tab.BIOMES) {
            graphics.m_280430_(f_96547_,
                    Component.m_237115_("garviria.gui.setup.hint.biomes"),
                    20, f_96544_ - 80, 0xA0A0A0);
        } else if (tab == Tab.MOBS) {
            graphics.m_280430_(f_96547_,
                    Component.m_237115_("garviria.gui.setup.hint.mobs"),
                    20, f_96544_ - 80, 0xA0A0A0);
        } else {
            graphics.m_280430_(f_96547_,
                    Component.m_237115_("garviria.gui.setup.hint.settings"),
                    20, 150, 0xA0A0A0);
        }
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }

    /**
     * Drives which widgets are live, which row source is listed and which expanded set is used.
     */
    private enum Tab { BIOMES, MOBS, SETTINGS }

    /**
     * Decides which ban store a row reads and writes: biome rules or the disabled-mob list.
     */
    private enum EntryKind { BIOME, MOB }

    /**
     * A fixed description of one listed biome or mob: the full id string, its namespace, its
     * display title, the mod's display name and the kind.
     */
    private static final class ListedId {
        final String id;
        final String namespace;
        final String title;
        final String modTitle;
        final EntryKind kind;

        ListedId(String id, String namespace, String title, String modTitle, EntryKind kind) {
            this.id = id;
            this.namespace = namespace;
            this.title = title;
            this.modTitle = modTitle;
            this.kind = kind;
        }
    }

    /**
     * A common base so that headers and item rows can share one list.
     */
    private abstract static class RowEntry
            extends ObjectSelectionList.Entry<RowEntry> {}

    /**
     * A single list shared by the biome and mob tabs, emptied and refilled by `rebuildList()`
     * rather than kept per tab.
     */
    private final class IdList extends ObjectSelectionList<RowEntry> {
        IdList(int width, int height, int y0, int y1) {
            super(GarviriaWorldSetupScreen.this.f_96541_, width, height, y0, y1, 28);
            this.m_93488_(false);
            m_93496_(false);
        }

        @Override
        public int m_5759_() {
            return GarviriaWorldSetupScreen.this.f_96543_ - 40;
        }

        @Override
        protected int m_5756_() {
            return GarviriaWorldSetupScreen.this.f_96543_ - 16;
        }

        /**
         * Returns true only for the biome item row whose id equals `selectedBiomeId`. Headers and
         * mob rows always return false.
         */
        @Override
        protected boolean m_7987_(int index) {
            if (index < 0 || index >= this.m_6702_().size()) return false;
            RowEntry entry = this.m_6702_().get(index);
            if (entry instanceof ItemEntry item && item.row.kind == EntryKind.BIOME) {
                return item.row.id.equals(selectedBiomeId);
            }
            return false;
        }

        /** Per-namespace header rows with accordion toggle and group actions. */
        final class GroupEntry extends RowEntry {
            /**
             * These are the rows of this namespace captured at rebuild time, so they reflect the
             * filter at that moment.
             */
            private final String namespace;
            private final String title;
            private final List<ListedId> rows;
            /**
             * Hit boxes for the two header actions. Each render recomputes them and the click
             * handler reads them, so clicks use the layout of the last frame.
             */
            private int disableLeft;
            private int disableRight;
            private int enableLeft;
            private int enableRight;

            GroupEntry(String namespace, String title, List<ListedId> rows) {
                this.namespace = namespace;
                this.title = title;
                this.rows = rows;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                int mouseX, int mouseY, boolean hovered, float partial) {
                boolean expanded = isGroupExpanded(namespace);
                graphics.m_280509_(left, top, left + width, top + height,
                        hovered ? 0x99000000 : 0x77000000);
                Font font = GarviriaWorldSetupScreen.this.f_96547_;
                String disable = I18n.m_118938_("garviria.gui.group.disable_all");
                String enable = I18n.m_118938_("garviria.gui.group.enable_all");
                int enableW = font.m_92895_(enable);
                int disableW = font.m_92895_(disable);
                // The actions are laid out right to left. With left 20, width 360 and text widths
                // 40 and 50, enable covers 332–372 and disable covers 270–320.
                enableRight = left + width - 8;
                enableLeft = enableRight - enableW;
                disableRight = enableLeft - 12;
                disableLeft = disableRight - disableW;
                String marker = expanded ? "[-]" : "[+]";
                graphics.m_280488_(font, marker, left + 6, top + 10, 0xFFD080);
                int titleLeft = left + 28;
                // The title and summary are cut to end 8 px before the disable action, with at
                // least 20 px kept. In the example above that width is 270 − 48 − 8 = 214.
                int titleMax = Math.max(20, disableLeft - titleLeft - 8);
                int banned = bannedCount(rows);
                String summary = I18n.m_118938_(
                        "garviria.gui.group.summary", rows.size(), banned);
                graphics.m_280488_(font, font.m_92834_(title, titleMax), titleLeft, top + 4, 0xFFD080);
                graphics.m_280488_(font, font.m_92834_(summary, titleMax), titleLeft, top + 15, 0xA0A0A0);
                // Hover tests use the same bounds as `m_6375_` but also check the row's vertical
                // span, while the click handler checks only x.
                boolean overDisable = mouseX >= disableLeft && mouseX <= disableRight
                        && mouseY >= top && mouseY <= top + height;
                boolean overEnable = mouseX >= enableLeft && mouseX <= enableRight
                        && mouseY >= top && mouseY <= top + height;
                graphics.m_280488_(font, disable, disableLeft, top + 10,
                        overDisable ? 0xFFFFFF : 0xFF8888);
                graphics.m_280488_(font, enable, enableLeft, top + 10,
                        overEnable ? 0xFFFFFF : 0x88CC88);
            }

            /**
             * Only the left button acts. A click on either action text bans or unbans the whole
             * namespace, and a click anywhere else on the header toggles the group.
             */
            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                if (button != 0) return false;
                if (mouseX >= disableLeft && mouseX <= disableRight) {
                    setNamespaceDisabled(namespace, true);
                    return true;
                }
                if (mouseX >= enableLeft && mouseX <= enableRight) {
                    setNamespaceDisabled(namespace, false);
                    return true;
                }
                toggleGroup(namespace);
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(title);
            }
        }

        /** Biome/mob rows with their red-toggle checkbox. */
        final class ItemEntry extends RowEntry {
            /**
             * Ban state is not stored in the entry. Render and click both ask the screen, so the
             * row stays current without a rebuild.
             */
            private final ListedId row;

            ItemEntry(ListedId row) {
                this.row = row;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                int mouseX, int mouseY, boolean hovered, float partial) {
                boolean banned = row.kind == EntryKind.BIOME
                        ? GarviriaWorldSetupScreen.this.isBiomeDisabled(row.id)
                        : GarviriaWorldSetupScreen.this.isMobDisabled(row.id);
                // An 11 px box is centred vertically, so a row 24 px tall puts it at `top + 6`. It
                // is drawn as a black square with a grey inner frame, plus a red fill when banned.
                int box = 11;
                int bx = left + 4;
                int by = top + (height - box) / 2;
                // The hover zone is `CHECKBOX_HIT` wide from the row's left edge, wider than the
                // 11 px box drawn at `left + 4`.
                boolean overBox = mouseX >= left && mouseX <= left + CHECKBOX_HIT
                        && mouseY >= top && mouseY <= top + height;
                graphics.m_280509_(bx, by, bx + box, by + box, 0xFF000000);
                int border = overBox ? 0xFFA0A0A0 : 0xFF555555;
                graphics.m_280509_(bx + 1, by + 1, bx + box - 1, by + box - 1, border);
                if (banned) {
                    graphics.m_280509_(bx + 3, by + 3, bx + box - 3, by + box - 3, 0xFFCC4444);
                }
                Font font = GarviriaWorldSetupScreen.this.f_96547_;
                int nameColor = banned ? 0xFF5555 : 0xFFFFFF;
                graphics.m_280488_(font, row.title, left + 22, top + 4, nameColor);
                graphics.m_280488_(font, row.id, left + 22, top + 15, 0x808080);
            }

            /**
             * Mob rows toggle on a left click anywhere. Biome rows toggle only inside the checkbox
             * zone but are always selected, and a right click only selects a biome.
             */
            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // The zone is measured as `CHECKBOX_HIT` pixels past the x returned by
                // `m_5747_()`, matching the width used for hover in render.
                boolean onCheckbox = mouseX < m_5747_() + CHECKBOX_HIT;
                if (button == 0) {
                    if (row.kind == EntryKind.BIOME) {
                        if (onCheckbox) toggleBiome(row.id);
                        selectBiome(row.id);
                    } else {
                        toggleMob(row.id);
                    }
                    return true;
                }
                if (button == 1 && row.kind == EntryKind.BIOME) {
                    selectBiome(row.id);
                    return true;
                }
                return false;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(row.title);
            }
        }
    }
}
