// Stand-in for Minecraft's LevelResource (not served by any registry here).
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    /** ROOT */
    public static final LevelResource f_78182_ = new LevelResource(".");
}
