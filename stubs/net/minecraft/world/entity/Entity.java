// Stand-in for Minecraft's Entity (not served by any registry here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
    /** tickCount */
    public int f_19797_;
    private final EntityType<?> type;
    private final Level level;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return false;
    }

    /** discard */
    public void m_146870_() {
        // Only sets the flag here; Minecraft also takes the entity out of its level.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
