/*
 * Turns the enabled biome rules into a set of banned biome ids and a map from each id to its
 * replacement holder, both resolved against a server registry in rebuild. filter and the
 * isDisabled overloads read these static tables, so rebuild must run before they can return
 * anything other than pass-through answers. Until then, the empty set makes filter return its
 * input unchanged. Each rebuild replaces both tables as a whole.
 */
package dev.garviria.biome;

import dev.garviria.GarviriaMod;
import dev.garviria.config.GarviriaConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Maps disabled biomes to replacement {@link Holder}s resolved from the server registry.
 *
 * <p>{@code replace} rules redirect to their {@code replace_with} biome. {@code remove} rules (and
 * any rule without a valid {@code replace_with}) fall back to plains.</p>
 */
public final class GarviriaBiomeFilter {

    private static Set<ResourceLocation> disabled = Set.of();
    /** Disabled biome id -> replacement Holder (resolved at rebuild time). */
    private static Map<ResourceLocation, Holder<Biome>> replacements = Map.of();
    /**
     * Plains holder from the last rebuild. It is null before any rebuild, or if plains is not
     * registered.
     */
    private static Holder<Biome> defaultFallback;

    private GarviriaBiomeFilter() {
    }

    public static void rebuild(RegistryAccess access) {
        Registry<Biome> biomes = access.m_175515_(Registries.f_256952_);
        Set<ResourceLocation> ban = new HashSet<>();
        Map<ResourceLocation, Holder<Biome>> rep = new HashMap<>();
        ResourceLocation plainsId = ResourceLocation.m_135820_("minecraft:plains");
        Holder<Biome> plains = null;
        if (plainsId != null) {
            plains = biomes.m_203636_(ResourceKey.m_135785_(Registries.f_256952_, plainsId))
                    .orElse(null);
        }
        defaultFallback = plains;

        for (GarviriaConfig.BiomeRule rule : GarviriaConfig.biomeRules()) {
            if (!rule.enabled) {
                continue;
            }
            // Ids are lowercased before parsing, so "Minecraft:Desert" bans minecraft:desert. Ids
            // that fail to parse or are not registered are skipped without a warning.
            ResourceLocation id = ResourceLocation.m_135820_(rule.id.toLowerCase(Locale.ROOT));
            if (id == null || !biomes.m_7804_(id)) {
                continue;
            }
            ban.add(id);
            Holder<Biome> target = plains;
            // A replace rule whose target fails to parse or is not registered falls back to
            // plains, just like a remove rule. The map step widens the registry reference to
            // Holder so that orElse(plains) type-checks.
            if (!rule.isRemove() && rule.replaceWith != null) {
                ResourceLocation to = ResourceLocation.m_135820_(rule.replaceWith.toLowerCase(Locale.ROOT));
                if (to != null) {
                    target = biomes.m_203636_(ResourceKey.m_135785_(Registries.f_256952_, to))
                            .map(h -> (Holder<Biome>) h)
                            .orElse(plains);
                }
            }
            // With no plains and no usable target, the id is still banned but gets no map entry,
            // so filter falls through to its own fallback check.
            if (target != null) {
                rep.put(id, target);
            }
        }

        // Both tables are filled locally and assigned only once complete.
        disabled = Collections.unmodifiableSet(ban);
        replacements = Collections.unmodifiableMap(rep);
        GarviriaMod.LOGGER.info("Biome filter active for {} biome(s) (TB-safe getNoiseBiome filter)", ban.size());
    }

    public static boolean isDisabled(ResourceLocation id) {
        return id != null && disabled.contains(id);
    }

    public static boolean isDisabled(Holder<Biome> holder) {
        if (holder == null) {
            return false;
        }
        // Holders without a resource key are never reported as disabled.
        return holder.m_203543_().map(k -> isDisabled(k.m_135782_())).orElse(false);
    }

    /**
     * Maps a disabled {@link Holder} to its replacement or the plains fallback; others pass through.
     */
    public static Holder<Biome> filter(Holder<Biome> original) {
        if (original == null || disabled.isEmpty()) {
            return original;
        }
        ResourceLocation id = original.m_203543_().map(ResourceKey::m_135782_).orElse(null);
        if (id == null || !disabled.contains(id)) {
            return original;
        }
        Holder<Biome> rep = replacements.get(id);
        if (rep != null) {
            return rep;
        }
        // Reached only when rebuild stored no replacement, which happens only when plains was also
        // missing. This check therefore also fails, and the original banned biome is returned with
        // a warning.
        if (defaultFallback != null) {
            return defaultFallback;
        }
        GarviriaMod.LOGGER.warn("Banned biome {} sampled but no fallback ready", id);
        return original;
    }

    public static Set<ResourceLocation> disabledIds() {
        return disabled;
    }
}
