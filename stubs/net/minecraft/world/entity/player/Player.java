// Stand-in for Minecraft's Player (not served by any registry here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    protected final int permissionLevel;

    protected Player(Level level, String name, int permissionLevel) {
        super(EntityType.PLAYER, level);
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** canUseGameMasterBlocks */
    public boolean m_36337_() {
        // Checks only the permission level; the real method also requires creative-mode building.
        return m_20310_(2);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }
}
