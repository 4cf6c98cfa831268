/*
 * Loads the Garviria JSON settings, from the global file or a per-world file, into one active Data
 * object. It then derives lookup sets for obliterated item ids, banned mob ids and compiled
 * regexes. Every path that replaces the active data (loadFrom, apply, and reload or reloadForWorld
 * through loadFrom) normalizes it, clears the auto-discovered ids and rebuilds the caches.
 * expandAutoExclusives must therefore run again after each load, once a world's registries exist,
 * to add biome-derived ids. isItemObliterated and isMobBanned answer only from these caches, not
 * from Data. The methods that change this shared static state are synchronized on the class, and
 * Data, Settings and BiomeRule are the Gson models that are read, written and deep-copied through
 * JSON.
 */
package dev.garviria.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import dev.garviria.GarviriaMod;
import dev.garviria.disable.BiomeBlockScanner;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * File-backed configuration for Garviria. On first launch a default
 * config/garviria.json is written.
 */
public final class GarviriaConfig {

    /**
     * Shared by every read, write and copy here. Pretty printing keeps the written file
     * hand-editable, and disabled HTML escaping writes characters such as '<' or '=' in regex
     * strings literally instead of as unicode escapes.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Global defaults — used when a world has no garviria/world.json. */
    public static final Path GLOBAL_PATH = FMLPaths.CONFIGDIR.get().resolve("garviria.json");
    /** Per-world override, relative to the save folder. */
    public static final Path WORLD_RELATIVE =
            Path.of("garviria", "world.json");
    /** @deprecated use {@link #GLOBAL_PATH} */
    @Deprecated
    public static final Path PATH = GLOBAL_PATH;

    /**
     * The active config. Load paths swap in a whole new object, but data() and biomeRules() hand
     * out this live instance, so edits made through them reach the caches only on the next apply
     * or load.
     */
    private static Data data = Data.defaults();

    // Cached obliteration lookup — rebuilt when data changes
    private static Set<ResourceLocation> obliteratedItems = Set.of();
    /**
     * Holds the mob ids from data.disabledMobs that parsed, with duplicates removed; isMobBanned
     * and disabledMobCount read only this set.
     */
    private static Set<ResourceLocation> disabledMobs = Set.of();
    /**
     * Ids added by expandAutoExclusives. Every load and apply resets this to empty, because the
     * ids came from the previous config's biome rules.
     */
    private static Set<ResourceLocation> autoDiscoveredItems = Set.of();
    /**
     * Compiled from extra_obliterate_regex; patterns that fail to compile are left out.
     */
    private static List<Pattern> obliterateRegex = List.of();

    /**
     * Label for where the active data came from: a file path, the path with a missing-file suffix,
     * "memory" after apply, or "error" after a failed load.
     */
    private static String activeSource = "defaults";

    private GarviriaConfig() {}

    public static String activeSource() {
        return activeSource;
    }

    /**
     * Always reads the global file and asks loadFrom to create it with example rules when it is
     * absent.
     */
    public static synchronized void reload() {
        loadFrom(GLOBAL_PATH, true);
    }

    /**
     * Prefer per-world config when present, else global defaults.
     *
     * @param worldRoot save directory (the folder shown under saves/, or save/.)
     */
    public static synchronized void reloadForWorld(Path worldRoot) {
        // A root that ends in "." (for example saves/MyWorld/.) is reduced to MyWorld before
        // garviria/world.json is appended.
        Path worldConfig = resolveSaveDir(worldRoot).resolve(WORLD_RELATIVE);
        // A directory or other non-file at that path does not count, so the global config is
        // loaded instead.
        if (Files.isRegularFile(worldConfig)) {
            loadFrom(worldConfig, false);
        } else {
            reload();
        }
    }

    /**
     * Path.normalize drops "." elements, so an absolute root such as /x/saves/MyWorld/. becomes
     * /x/saves/MyWorld; a null root falls back to the working directory ".".
     */
    public static Path resolveSaveDir(Path worldRoot) {
        if (worldRoot == null) return Path.of(".");
        Path p = worldRoot.toAbsolutePath().normalize();
        Path fn = p.getFileName();
        // Any name still equal to "." is replaced by its parent folder.
        if (fn != null && ".".equals(fn.toString()) && p.getParent() != null) {
            return p.getParent();
        }
        return p;
    }

    /**
     * A missing global file with the flag set is first written with the disabled examples and then
     * read like any other file. Any other missing path yields empty defaults. Any exception,
     * including a failed default write or bad JSON, also leaves empty defaults, with the source
     * set to "error".
     */
    public static synchronized void loadFrom(Path path, boolean writeDefaultsIfMissing) {
        try {
            if (!Files.exists(path)) {
                if (writeDefaultsIfMissing && path.equals(GLOBAL_PATH)) {
                    writeDefaults(GLOBAL_PATH);
                } else {
                    data = Data.defaults();
                    autoDiscoveredItems = Set.of();
                    rebuildCaches();
                    activeSource = path.toString() + " (missing → empty)";
                    return;
                }
            }
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which is treated as defaults rather than an
                // error.
                Data loaded = GSON.fromJson(r, Data.class);
                data = loaded != null ? loaded.normalized() : Data.defaults();
            }
            // Cleared after the new data is in place; otherwise biome-derived ids from the
            // previous config would stay obliterated.
            autoDiscoveredItems = Set.of();
            rebuildCaches();
            activeSource = path.toString();
            GarviriaMod.LOGGER.info("Loaded garviria config from {}", path);
        } catch (Exception e) {
            GarviriaMod.LOGGER.error("Failed to load garviria config from {} — using empty defaults", path, e);
            data = Data.defaults();
            autoDiscoveredItems = Set.of();
            rebuildCaches();
            activeSource = "error";
        }
    }

    /**
     * Puts a caller-built config into effect without touching disk. The argument is normalized in
     * place and kept by reference, not copied.
     */
    public static synchronized void apply(Data newData) {
        data = newData != null ? newData.normalized() : Data.defaults();
        autoDiscoveredItems = Set.of();
        rebuildCaches();
        activeSource = "memory";
    }

    /**
     * normalized() also rewrites toSave in place before it is written. Missing parent folders are
     * created, and an existing file is overwritten.
     */
    public static void saveTo(Path path, Data toSave) throws IOException {
        Files.createDirectories(path.getParent());
        try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(toSave.normalized(), w);
        }
    }

    public static void saveGlobal(Data toSave) throws IOException {
        saveTo(GLOBAL_PATH, toSave);
    }

    /**
     * The JSON round trip gives a deep copy, so editing the result never changes the active data
     * or its caches.
     */
    public static Data copyOfActive() {
        return GSON.fromJson(GSON.toJson(data), Data.class).normalized();
    }

    public static Data copyOf(Data source) {
        if (source == null) return Data.defaults();
        return GSON.fromJson(GSON.toJson(source), Data.class).normalized();
    }

    // ------------------------------------------------------------------
    // Cache rebuild
    // ------------------------------------------------------------------

    private static void rebuildCaches() {
        // Keeps the current auto-discovered set; rebuilding with an empty set here would drop ids
        // found by expandAutoExclusives.
        rebuildCaches(autoDiscoveredItems);
    }

    /**
     * The auto set is stored first because the item set below is built from it. Only enabled biome
     * rules contribute their exclusive ids.
     */
    private static void rebuildCaches(Set<ResourceLocation> autoDiscovered) {
        autoDiscoveredItems = autoDiscovered == null ? Set.of() : Set.copyOf(autoDiscovered);

        Set<ResourceLocation> items = new HashSet<>();
        for (BiomeRule r : data.biomes) {
            if (!r.enabled) continue;
            for (String s : r.exclusiveBlocks) parseId(s).ifPresent(items::add);
            for (String s : r.exclusiveItems) parseId(s).ifPresent(items::add);
        }
        for (String s : data.extraObliterateItems) parseId(s).ifPresent(items::add);
        items.addAll(autoDiscoveredItems);
        // Each disabled mob id goes into the item set, together with a companion id formed from
        // the mob id's two parts with "_spawn_egg" appended.
        for (String mob : data.disabledMobs) {
            parseId(mob).ifPresent(entityId -> {
                items.add(entityId);
                ResourceLocation spawnEgg = ResourceLocation.m_135820_(
                        entityId.m_135827_() + ":" + entityId.m_135815_() + "_spawn_egg");
                if (spawnEgg != null) {
                    items.add(spawnEgg);
                }
            });
        }
        // Wrapped unmodifiable so callers cannot change the cache through returned references.
        obliteratedItems = Collections.unmodifiableSet(items);

        Set<ResourceLocation> mobs = new HashSet<>();
        // Unparseable mob ids are warned about by parseId and skipped.
        for (String s : data.disabledMobs) parseId(s).ifPresent(mobs::add);
        disabledMobs = Collections.unmodifiableSet(mobs);

        List<Pattern> patterns = new ArrayList<>();
        // Patterns are later applied with matches(), so each must cover the whole "namespace:path"
        // string; "examplemod:" alone matches nothing, while "examplemod:.*" matches every id in
        // that namespace.
        for (String s : data.extraObliterateRegex) {
            try {
                patterns.add(Pattern.compile(s));
            } catch (Exception e) {
                GarviriaMod.LOGGER.warn("Invalid obliterate regex '{}': {}", s, e.getMessage());
            }
        }
        obliterateRegex = List.copyOf(patterns);
    }

    /**
     * Collect ids for every enabled biome rule via block scanning and namespace matching
     * (requires registry access from a world).
     */
    public static synchronized void expandAutoExclusives(RegistryAccess access) {
        // With no registry access it returns at once and leaves the caches as they were.
        if (access == null) return;
        // The found ids replace the previous auto set entirely instead of being merged with it.
        Set<ResourceLocation> auto = new HashSet<>();
        Registry<Biome> biomes =
                access.m_175515_(Registries.f_256952_);
        for (BiomeRule r : data.biomes) {
            if (!r.enabled) continue;
            ResourceLocation biomeId = ResourceLocation.m_135820_(r.id.toLowerCase(Locale.ROOT));
            // A rule whose id does not parse, or whose biome fails the registry test, adds
            // nothing.
            if (biomeId == null || !biomes.m_7804_(biomeId)) continue;
            Holder.Reference<Biome> holder = biomes.m_246971_(
                    ResourceKey.m_135785_(Registries.f_256952_, biomeId));
            Set<ResourceLocation> found = new HashSet<>(BiomeBlockScanner.blocksInBiome(holder));
            found.addAll(namespacePathMatches(biomeId));
            auto.addAll(found);
            GarviriaMod.LOGGER.info("Auto-exclusive for disabled biome {}: {} id(s)", biomeId, found.size());
        }
        rebuildCaches(auto);
        GarviriaMod.LOGGER.info("Obliteration set size after auto-exclusive: {}", obliteratedItems.size());
    }

    /**
     * Item and block ids in the biome's namespace whose path matches the biome path,
     * e.g. regions_unexplored:alpha_grove_* for regions_unexplored:alpha_grove.
     * Vanilla biomes yield nothing.
     */
    private static Set<ResourceLocation> namespacePathMatches(ResourceLocation biomeId) {
        // Both the item and the block registries are scanned in full for each enabled rule; an id
        // that exists as both item and block appears only once in the set.
        Set<ResourceLocation> out = new HashSet<>();
        String ns = biomeId.m_135827_();
        String path = biomeId.m_135815_();
        // Vanilla and empty biome paths return an empty set, so vanilla biomes rely on block
        // scanning alone.
        if ("minecraft".equals(ns) || path.isEmpty()) return out;
        for (ResourceLocation iid : ForgeRegistries.ITEMS.getKeys()) {
            if (!ns.equals(iid.m_135827_())) continue;
            if (idMatchesBiomePath(path, iid.m_135815_())) {
                out.add(iid);
            }
        }
        for (ResourceLocation bid : ForgeRegistries.BLOCKS.getKeys()) {
            if (!ns.equals(bid.m_135827_())) continue;
            if (idMatchesBiomePath(path, bid.m_135815_())) {
                out.add(bid);
            }
        }
        return out;
    }

    /**
     * Item path "alpha_grove_crushed_log" matches biome path "alpha_grove" —
     * either equal, or the biome path followed by an underscore.
     */
    static boolean idMatchesBiomePath(String biomePath, String itemPath) {
        // Checking for an empty path avoids matching every id whose path starts with "_". With
        // biome path "alpha_grove", "alpha_grove" and "alpha_grove_log" match, but "alpha_groves"
        // and "alpha_grovel" do not, because the underscore is required.
        if (biomePath == null || itemPath == null || biomePath.isEmpty()) return false;
        return itemPath.equals(biomePath) || itemPath.startsWith(biomePath + "_");
    }

    private static void writeDefaults(Path path) throws IOException {
        Files.createDirectories(path.getParent());
        try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            // The example rules are written with enabled set to false, so a fresh file changes no
            // game behaviour until a rule is turned on.
            GSON.toJson(Data.defaultsWithExamples(), w);
        }
        GarviriaMod.LOGGER.info("Wrote default garviria config to {}", path);
    }

    // ------------------------------------------------------------------
    // Public accessors
    // ------------------------------------------------------------------

    public static Data data() {
        return data;
    }

    public static int biomeRuleCount() {
        // Counts only enabled rules, so the written example rules count as zero.
        return (int) data.biomes.stream().filter(r -> r.enabled).count();
    }

    public static int disabledMobCount() {
        // Counts ids after parsing and de-duplication, which can be fewer than the raw list.
        return disabledMobs.size();
    }

    public static int obliteratedItemCount() {
        // Each regex counts as one entry no matter how many ids it matches, so this is the number
        // of rules, not the number of matching items.
        return obliteratedItems.size() + obliterateRegex.size();
    }

    public static List<BiomeRule> biomeRules() {
        // The live list, not a copy; changing it leaves the caches stale until the next load or
        // apply.
        return data.biomes;
    }

    public static Set<ResourceLocation> disabledMobIds() {
        return disabledMobs;
    }

    public static boolean isMobBanned(ResourceLocation entityTypeId) {
        // The lookup is exact, so the id must already be lowercase, as parseId produces.
        return entityTypeId != null && disabledMobs.contains(entityTypeId);
    }

    public static boolean isMobBanned(EntityType<?> type) {
        if (type == null) return false;
        // A type with no registry key passes null on, which the other overload reports as not
        // banned.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return isMobBanned(id);
    }

    public static boolean isItemObliterated(ResourceLocation itemId) {
        if (itemId == null) return false;
        // The set lookup runs first; regexes are tried only on a miss, in list order, and the
        // first full match wins. For example, "examplemod:.*_ore" matches examplemod:ruby_ore.
        if (obliteratedItems.contains(itemId)) return true;
        String s = itemId.toString();
        for (Pattern p : obliterateRegex) {
            if (p.matcher(s).matches()) return true;
        }
        return false;
    }

    public static boolean settingsLogRemovals() {
        return data.settings.logRemovals;
    }

    public static boolean settingsObliterateInventory() {
        return data.settings.obliterateInventory;
    }

    public static boolean settingsStripRecipes() {
        return data.settings.stripRecipes;
    }

    public static boolean settingsOpsBypass() {
        return data.settings.opsBypassObliteration;
    }

    public static Optional<ResourceLocation> parseId(String raw) {
        // Null, empty or whitespace-only input returns empty without a warning.
        if (raw == null || raw.isBlank()) return Optional.empty();
        // Trimming and lowercasing happen before parsing, so " Minecraft:Zombie " becomes
        // "minecraft:zombie".
        ResourceLocation rl = ResourceLocation.m_135820_(raw.trim().toLowerCase(Locale.ROOT));
        if (rl == null) {
            GarviriaMod.LOGGER.warn("Invalid resource id in garviria config: {}", raw);
            return Optional.empty();
        }
        return Optional.of(rl);
    }

    // ------------------------------------------------------------------
    // JSON models
    // ------------------------------------------------------------------

    public static final class Data {
        public Settings settings = new Settings();
        public List<BiomeRule> biomes = new ArrayList<>();
        @SerializedName("disabled_mobs")
        public List<String> disabledMobs = new ArrayList<>();
        @SerializedName("extra_obliterate_items")
        public List<String> extraObliterateItems = new ArrayList<>();
        @SerializedName("extra_obliterate_regex")
        public List<String> extraObliterateRegex = new ArrayList<>();

        public static Data defaults() {
            return new Data();
        }

        /**
         * Defaults plus two example biome rules, written with enabled:false.
         */
        public static Data defaultsWithExamples() {
            // The example lists are set explicitly even though the constructor already fills them.
            Data d = new Data();
            BiomeRule examples1 = new BiomeRule();
            examples1.id = "regions_unexplored:alpha_grove";
            examples1.mode = "remove";
            examples1.dimensions = List.of("minecraft:overworld");
            examples1.exclusiveBlocks = new ArrayList<>();
            examples1.exclusiveItems = new ArrayList<>();
            examples1.enabled = false;

            BiomeRule examples2 = new BiomeRule();
            examples2.id = "biomeswevegone:allium_shrubland";
            examples2.mode = "remove";
            examples2.dimensions = List.of("minecraft:overworld");
            examples2.exclusiveBlocks = new ArrayList<>();
            examples2.exclusiveItems = new ArrayList<>();
            examples2.enabled = false;

            d.biomes = new ArrayList<>(List.of(examples1, examples2));
            d.disabledMobs = new ArrayList<>();
            d.extraObliterateItems = new ArrayList<>();
            d.extraObliterateRegex = new ArrayList<>();
            return d;
        }

        /**
         * Reads the raw list case-insensitively, so it reflects unsaved edits that the cached set
         * does not yet hold.
         */
        public boolean isMobDisabled(String entityId) {
            if (entityId == null || disabledMobs == null) return false;
            String key = entityId.toLowerCase(Locale.ROOT);
            for (String s : disabledMobs) {
                if (key.equals(s.toLowerCase(Locale.ROOT))) return true;
            }
            return false;
        }

        /**
         * Every case variant is removed first, so the list keeps at most one entry. For example,
         * setting "Minecraft:Zombie" with the list ["minecraft:zombie"] removes the entry and
         * re-adds it as "minecraft:zombie".
         */
        public void setMobDisabled(String entityId, boolean disabled) {
            if (entityId == null || entityId.isBlank()) return;
            if (disabledMobs == null) disabledMobs = new ArrayList<>();
            String key = entityId.toLowerCase(Locale.ROOT);
            disabledMobs.removeIf(s -> s.equalsIgnoreCase(key));
            if (disabled) disabledMobs.add(key);
        }

        /**
         * Changes this object in place and returns it; running it a second time changes nothing.
         */
        public Data normalized() {
            if (settings == null) settings = new Settings();
            if (biomes == null) biomes = new ArrayList<>();
            if (disabledMobs == null) disabledMobs = new ArrayList<>();
            if (extraObliterateItems == null) extraObliterateItems = new ArrayList<>();
            if (extraObliterateRegex == null) extraObliterateRegex = new ArrayList<>();
            // Lowercasing happens before distinct() so that case variants collapse, keeping the
            // first one's position. For example, [" A:b ", "a:B", ""] becomes ["a:b"].
            disabledMobs = disabledMobs.stream()
                    .filter(s -> s != null && !s.isBlank())
                    .map(s -> s.trim().toLowerCase(Locale.ROOT))
                    .distinct()
                    .collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            // The lists are filled before the id filter, so every kept rule has non-null exclusive
            // lists.
            for (BiomeRule r : biomes) {
                // null entries are dropped by the filter below
                if (r == null) continue;
                if (r.exclusiveBlocks == null) r.exclusiveBlocks = new ArrayList<>();
                if (r.exclusiveItems == null) r.exclusiveItems = new ArrayList<>();
            }
            biomes = biomes.stream()
                    .filter(r -> r != null && r.id != null && !r.id.isBlank())
                    .collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            return this;
        }

        public BiomeRule ruleFor(String biomeId) {
            // Expects a non-null biome id and rule ids that are non-null, as normalized()
            // guarantees.
            String key = biomeId.toLowerCase(Locale.ROOT);
            for (BiomeRule r : biomes) {
                if (key.equals(r.id.toLowerCase(Locale.ROOT))) return r;
            }
            // A missing rule is created and appended as a side effect. It starts disabled, so it
            // changes no cache until it is enabled and the data is applied or reloaded.
            BiomeRule r = new BiomeRule();
            r.id = key;
            r.mode = "remove";
            r.enabled = false;
            r.dimensions = List.of("minecraft:overworld");
            r.exclusiveBlocks = new ArrayList<>();
            r.exclusiveItems = new ArrayList<>();
            biomes.add(r);
            return r;
        }
    }

    /**
     * Gson builds this through its no-arg constructor, so a key absent from the file keeps its
     * initializer value of true.
     */
    public static final class Settings {
        @SerializedName("obliterate_inventory")
        public boolean obliterateInventory = true;
        @SerializedName("hide_recipe_browsers")
        public boolean hideRecipeBrowsers = true;
        @SerializedName("strip_recipes")
        public boolean stripRecipes = true;
        @SerializedName("strip_loot")
        public boolean stripLoot = true;
        @SerializedName("strip_trades")
        public boolean stripTrades = true;
        @SerializedName("ops_bypass_obliteration")
        public boolean opsBypassObliteration = true;
        @SerializedName("log_removals")
        public boolean logRemovals = true;
    }

    public static final class BiomeRule {
        public String id = "";
        public String mode = "remove";
        @SerializedName("replace_with")
        public String replaceWith;
        public List<String> dimensions;
        @SerializedName("exclusive_blocks")
        public List<String> exclusiveBlocks = new ArrayList<>();
        @SerializedName("exclusive_items")
        public List<String> exclusiveItems = new ArrayList<>();
        /**
         * Rules read from JSON without an "enabled" key count as enabled; rules created by ruleFor
         * or the examples set this field to false.
         */
        public boolean enabled = true;

        public boolean isRemove() {
            // Any mode other than "replace", ignoring case, counts as removal; this includes a
            // null or misspelled mode.
            return !"replace".equalsIgnoreCase(mode);
        }
    }
}
