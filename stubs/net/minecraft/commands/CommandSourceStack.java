// Stand-in for Minecraft's CommandSourceStack (not served by any registry here).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> feedback;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> feedback, Entity entity) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.feedback = feedback;
        this.entity = entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendSuccess: to this source, and with broadcast to every other operator online. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component c = message.get();
        feedback.accept(c);
        if (!broadcastToOps) return;
        // Other operators get the message unchanged here, unlike Minecraft, which wraps it as an
        // admin notice and checks game rules first.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p != entity && p.m_20310_(2)) p.m_213846_(c);
        }
    }

    public void sendFailure(Component message) {
        feedback.accept(message);
    }
}
