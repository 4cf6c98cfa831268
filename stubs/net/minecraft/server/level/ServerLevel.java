// Stand-in for Minecraft's ServerLevel (not served by any registry here).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(false, server.m_206579_());
    }

    /** Natural spawn: FinalizeSpawn first, then the join; null when either stops it. */
    public Mob spawn(EntityType<? extends Mob> type) {
        Mob mob = type.create(this);
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob);
        MinecraftForge.EVENT_BUS.post(event);
        return !event.isSpawnCancelled() && addFreshEntity(mob) ? mob : null;
    }
}
