// Stand-in for Minecraft's client (Minecraft) (not served by any registry here).
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** options */
    public final Options f_91066_ = new Options();
    /** screen */
    public Screen f_91080_;
    private final Path gameDir;
    private MinecraftServer singleplayerServer;

    private Minecraft(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void boot(Path gameDir) {
        instance = new Minecraft(gameDir);
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getSingleplayerServer */
    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    /** setScreen: a new screen is initialised at the window's GUI size, 427 x 240. */
    public void m_91152_(Screen screen) {
        // A null screen stays null here; Minecraft opens the title screen when no level is loaded.
        f_91080_ = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /** Opens or creates saves/folder, starts the integrated server on it and logs the player in as an operator. */
    public MinecraftServer startIntegratedServer(String folder, RegistryAccess.Frozen registries) throws IOException {
        Path dir = Files.createDirectories(gameDir.resolve("saves").resolve(folder));
        singleplayerServer = new MinecraftServer(dir, registries);
        singleplayerServer.start();
        f_91073_ = new ClientLevel(registries);
        f_91074_ = new LocalPlayer(f_91073_, "Player", 4);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        singleplayerServer.login("Player", 4);
        m_91152_(null);
        return singleplayerServer;
    }
}
