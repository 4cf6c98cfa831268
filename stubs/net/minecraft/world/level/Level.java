// Stand-in for Minecraft's Level (not served by any registry here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private final boolean clientSide;
    private final RegistryAccess registries;
    public final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide, RegistryAccess registries) {
        this.clientSide = clientSide;
        this.registries = registries;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return clientSide;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registries;
    }

    /** A new entity joins unless the join event is cancelled. */
    public boolean addFreshEntity(Entity entity) {
        return join(entity, false);
    }

    /** An entity from a saved chunk joins again. */
    public boolean loadEntity(Entity entity) {
        return join(entity, true);
    }

    private boolean join(Entity entity, boolean fromDisk) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, fromDisk))) return false;
        return entities.add(entity);
    }
}
