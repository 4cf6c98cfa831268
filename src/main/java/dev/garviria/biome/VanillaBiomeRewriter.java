/*
 * Applies the enabled biome rules to the multi-noise parameter lists of the server's noise-based
 * dimensions. A first pass turns the rules into a remove set, a replace map and a per-biome
 * dimension whitelist, warning about and skipping ids that do not parse or are not registered. A
 * second pass walks every level stem and reads its climate-to-biome pairs through the mixin
 * accessor. It rebuilds the list with removed pairs dropped and replaced pairs pointing at their
 * target, then writes it back through the same accessor. Dimensions with no matching pairs are
 * left alone.
 */
package dev.garviria.biome;

import com.mojang.datafixers.util.Pair;

import dev.garviria.GarviriaMod;
import dev.garviria.config.GarviriaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/**
 * Rewrites the {@code MultiNoiseBiomeSource} parameter list for each dimension at server start.
 *
 * <p>Removed biomes are dropped from the list and replaced biomes are swapped for their target,
 * honouring each rule's optional dimension filter. A dimension is left untouched if the rules
 * would remove every biome in it.</p>
 */
public final class VanillaBiomeRewriter {

    private VanillaBiomeRewriter() {
    }

    public static void rewriteAll(MinecraftServer server) {
        Registry<Biome> biomes = server.m_206579_().m_175515_(Registries.f_256952_);
        Registry<LevelStem> stems = server.m_206579_().m_175515_(Registries.f_256862_);
        Map<ResourceLocation, ResourceLocation> replaceMap = new HashMap<>();
        Set<ResourceLocation> removeSet = new HashSet<>();
        Map<ResourceLocation, Set<ResourceLocation>> dimFilter = new HashMap<>();

        for (GarviriaConfig.BiomeRule rule : GarviriaConfig.biomeRules()) {
            if (!rule.enabled) {
                continue;
            }
            ResourceLocation biomeId = ResourceLocation.m_135820_(rule.id.toLowerCase(Locale.ROOT));
            if (biomeId == null) {
                GarviriaMod.LOGGER.warn("Skipping invalid biome id: {}", rule.id);
                continue;
            }
            if (!biomes.m_7804_(biomeId)) {
                GarviriaMod.LOGGER.warn("Biome not registered (is the mod loaded?): {}", biomeId);
                continue;
            }
            if (rule.dimensions != null && !rule.dimensions.isEmpty()) {
                Set<ResourceLocation> dims = new HashSet<>();
                for (String d : rule.dimensions) {
                    // Dimension ids are lowercased too, and entries that fail to parse are dropped
                    // silently. A list made only of bad entries therefore leaves an empty
                    // whitelist, and the rule then applies in no dimension.
                    ResourceLocation dim = ResourceLocation.m_135820_(d.toLowerCase(Locale.ROOT));
                    if (dim != null) {
                        dims.add(dim);
                    }
                }
                // The whitelist is keyed by biome id, so a later rule for the same biome
                // overwrites an earlier rule's dimensions. This happens even when the later rule
                // is itself skipped below for a missing or bad replace_with.
                dimFilter.put(biomeId, dims);
            }
            // A biome that one rule removes and another replaces ends up removed, because the
            // second pass checks the remove set first.
            if (rule.isRemove()) {
                removeSet.add(biomeId);
            } else if (rule.replaceWith == null) {
                GarviriaMod.LOGGER.warn("replace mode for {} missing replace_with", biomeId);
            } else {
                ResourceLocation target = ResourceLocation.m_135820_(rule.replaceWith.toLowerCase(Locale.ROOT));
                if (target == null || !biomes.m_7804_(target)) {
                    GarviriaMod.LOGGER.warn("Invalid replace_with for {}: {}", biomeId, rule.replaceWith);
                } else {
                    replaceMap.put(biomeId, target);
                }
            }
        }

        // With nothing to remove or replace, no dimension is inspected at all.
        if (removeSet.isEmpty() && replaceMap.isEmpty()) {
            GarviriaMod.LOGGER.info("No enabled biome rules — leaving worldgen untouched");
            return;
        }

        int touched = 0;
        for (Map.Entry<ResourceKey<LevelStem>, LevelStem> entry : stems.m_6579_()) {
            ResourceLocation dimId = entry.getKey().m_135782_();
            LevelStem stem = entry.getValue();
            if (!(stem.f_63976_() instanceof NoiseBasedChunkGenerator generator)) {
                continue;
            }
            BiomeSource source = generator.m_62218_();
            // Only a MultiNoiseBiomeSource carrying the mixin's accessor can be rewritten. Other
            // source types are skipped quietly, while a multi-noise source without the accessor is
            // logged as an error.
            if (!(source instanceof MultiNoiseBiomeSource multi)
                    || !(multi instanceof MultiNoiseAccess access)) {
                if (source instanceof MultiNoiseBiomeSource) {
                    GarviriaMod.LOGGER.error("MultiNoiseBiomeSource mixin missing — cannot rewrite {}", dimId);
                }
                continue;
            }
            var params = access.garviria$getParameters();
            List<Pair<Climate.ParameterPoint, Holder<Biome>>> newList = new ArrayList<>();
            boolean changed = false;
            for (Pair<Climate.ParameterPoint, Holder<Biome>> pair : params.m_186850_()) {
                Holder<Biome> holder = pair.getSecond();
                ResourceLocation id = holder.m_203543_().map(ResourceKey::m_135782_).orElse(null);
                // Pairs whose holder has no resource key cannot match any rule, so they are kept
                // as they are.
                if (id == null) {
                    newList.add(pair);
                    continue;
                }
                Set<ResourceLocation> onlyDims = dimFilter.get(id);
                // Example: a desert rule limited to minecraft:overworld leaves desert pairs
                // untouched when dimId is minecraft:the_nether.
                if (onlyDims != null && !onlyDims.contains(dimId)) {
                    newList.add(pair);
                    continue;
                }
                if (removeSet.contains(id)) {
                    changed = true;
                    continue;
                }
                if (replaceMap.containsKey(id)) {
                    ResourceLocation to = replaceMap.get(id);
                    Holder<Biome> replacement = biomes.m_246971_(
                            ResourceKey.m_135785_(Registries.f_256952_, to));
                    // The climate point is kept, so the target biome takes over exactly the region
                    // the old biome had. Several replaced biomes can leave the target listed at
                    // many points.
                    newList.add(Pair.of(pair.getFirst(), replacement));
                    changed = true;
                    continue;
                }
                newList.add(pair);
            }
            // Unchanged dimensions keep their original parameter list object.
            if (!changed) {
                continue;
            }
            if (newList.isEmpty()) {
                GarviriaMod.LOGGER.error(
                        "Rules would remove every biome in {} — leaving untouched", dimId);
                continue;
            }
            access.garviria$setParameters(new Climate.ParameterList<>(newList));
            touched++;
            GarviriaMod.LOGGER.info("Rewrote multi-noise biomes for dimension {}", dimId);
        }
        GarviriaMod.LOGGER.info("Biome rewrite finished ({} dimension(s) changed)", touched);
    }
}
