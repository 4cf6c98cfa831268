// Stand-in for Minecraft's BlockStateProvider (not served by any registry here).
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    /** getState */
    public abstract BlockState m_213972_(RandomSource random, BlockPos pos);

    /** A provider that picks one of the blocks at random (a single block is a simple provider). */
    public static BlockStateProvider of(Block... blocks) {
        return new BlockStateProvider() {
            @Override
            public BlockState m_213972_(RandomSource random, BlockPos pos) {
                return blocks[random.m_188503_(blocks.length)].m_49966_();
            }
        };
    }
}
