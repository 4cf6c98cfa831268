/*
 * Walks every generation step of a biome, follows each placed feature to its configured feature,
 * and collects the registry ids of non-vanilla blocks that the feature's configuration names or
 * that its block state providers return. blocksInBiome is the entry point and owns the result set,
 * and collectFromPlaced, collectFromConfigured, collectProvider and addState all add into that
 * set. Nested configurations lead back through collectFromPlaced. Exceptions are swallowed at each
 * level, so the set holds whatever was gathered before a failure.
 */
package dev.garviria.disable;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.BlockPileConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleRandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.VegetationPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Scans a biome's generation features and collects the ids of non-vanilla blocks they
 * may place. Block state providers are sampled with a few seeded {@link RandomSource}s
 * at the origin, so the result is best-effort.
 */
public final class BiomeBlockScanner {
    private static final Logger LOGGER = LogUtils.getLogger();

    private BiomeBlockScanner() {}

    /**
     * Returns an empty set if reading the biome's generation settings throws; the exception text
     * goes only to the debug log.
     */
    public static Set<ResourceLocation> blocksInBiome(Holder<Biome> biome) {
        Set<ResourceLocation> out = new HashSet<>();
        try {
            BiomeGenerationSettings gen = biome.m_203334_().m_47536_();
            List<HolderSet<PlacedFeature>> steps = gen.m_47818_();
            // Each entry of steps is one generation step holding that step's placed features, so
            // every feature of every step is visited.
            for (HolderSet<PlacedFeature> step : steps) {
                for (Holder<PlacedFeature> pf : step) {
                    collectFromPlaced(pf, out);
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Failed scanning biome features: {}", e.toString());
        }
        return out;
    }

    /**
     * The catch is per feature, so a failing feature skips only itself and the outer loop moves on
     * to the next one.
     */
    private static void collectFromPlaced(Holder<PlacedFeature> pf, Set<ResourceLocation> out) {
        try {
            PlacedFeature placed = pf.m_203334_();
            Holder<ConfiguredFeature<?, ?>> conf = placed.f_191775_();
            collectFromConfigured(conf.m_203334_(), out, 0);
        } catch (Exception ignored) {}
    }

    /**
     * Tests the configuration against known types in order, and the first matching branch wins;
     * any other configuration type adds nothing. Patch, random-selector and vegetation-patch
     * configurations hold placed features, which are scanned again through collectFromPlaced.
     */
    private static void collectFromConfigured(ConfiguredFeature<?, ?> conf, Set<ResourceLocation> out, int depth) {
        // A null feature adds nothing.
        if (conf == null || depth > 8) return;
        FeatureConfiguration cfg = conf.f_65378_();
        if (cfg instanceof SimpleBlockConfiguration simple) {
            collectProvider(simple.f_68069_(), out);
        } else if (cfg instanceof BlockStateConfiguration block) {
            addState(block.f_67547_, out);
        } else if (cfg instanceof RandomPatchConfiguration patch) {
            collectFromPlaced(patch.f_191304_(), out);
        } else if (cfg instanceof SimpleRandomFeatureConfiguration r) {
            for (Holder<PlacedFeature> h : r.f_68090_) collectFromPlaced(h, out);
        } else if (cfg instanceof OreConfiguration ore) {
            for (OreConfiguration.TargetBlockState t : ore.f_161005_) addState(t.f_161033_, out);
        } else if (cfg instanceof TreeConfiguration tree) {
            // Both providers of a tree configuration are sampled.
            collectProvider(tree.f_68185_, out);
            collectProvider(tree.f_161213_, out);
        } else if (cfg instanceof BlockColumnConfiguration col) {
            for (BlockColumnConfiguration.Layer layer : col.f_191207_()) collectProvider(layer.f_191235_(), out);
        } else if (cfg instanceof BlockPileConfiguration pile) {
            collectProvider(pile.f_67540_, out);
        } else if (cfg instanceof VegetationPatchConfiguration vp) {
            collectProvider(vp.f_161282_, out);
            collectFromPlaced(vp.f_161283_, out);
        }
    }

    /**
     * Samples a provider with several fixed seeds to enumerate its possible outputs.
     * Misses are tolerated.
     */
    private static void collectProvider(BlockStateProvider provider, Set<ResourceLocation> out) {
        if (provider == null) return;
        // An exception ends sampling for this provider only; states added by earlier samples stay
        // in the set.
        try {
            // Sixteen fixed seeds, from 7 for i = 0 up to 472 for i = 15, so the same provider
            // always yields the same samples; an output a provider picks rarely can still be
            // missed.
            for (int i = 0; i < 16; i++) {
                RandomSource rand = RandomSource.m_216335_(i * 31L + 7L);
                // Every sample uses the same position, so a provider whose output depends on
                // position is only seen at that one spot.
                BlockState state = provider.m_213972_(rand, BlockPos.f_121853_);
                addState(state, out);
            }
        } catch (Exception ignored) {}
    }

    /** Adds the block's id unless it is in the vanilla namespace. */
    private static void addState(BlockState state, Set<ResourceLocation> out) {
        if (state == null) return;
        Block b = state.m_60734_();
        // A block with no registry key is skipped, and repeated ids collapse in the HashSet.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(b);
        // Any id in the "minecraft" namespace is dropped, and an id from any other namespace is
        // kept.
        if (id != null && !"minecraft".equals(id.m_135827_())) out.add(id);
    }
}
