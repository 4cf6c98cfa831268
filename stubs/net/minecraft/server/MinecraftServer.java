// Stand-in for Minecraft's MinecraftServer (not served by any registry here).
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final RegistryAccess.Frozen registries;
    private final RecipeManager recipes = new RecipeManager(Bootstrap.RECIPES);
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;

    /** A server on saves/folder/. of the game directory, with the world's registries. */
    public MinecraftServer(Path worldDir, RegistryAccess.Frozen registries) {
        this.worldDir = worldDir;
        this.registries = registries;
        this.overworld = new ServerLevel(this);
    }

    public void start() {
        // Posts these three events and returns, with no ServerStartingEvent between them, no world
        // loading and no tick loop as a Forge server has.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    /** registryAccess */
    public RegistryAccess.Frozen m_206579_() {
        return registries;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipes;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return players;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerPlayer login(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(overworld, name, permissionLevel);
        players.placeNewPlayer(player);
        return player;
    }

    /** The console, at the highest permission level, printing its feedback. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4, c -> System.out.println(c.getString()), null);
    }
}
