// Stand-in for Minecraft's BlockPos (not served by any registry here).
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
}
