// The start: does the host's part (boots the stand-in with the mod, starts the integrated server on one world,
// logs one operator in), then runs each console command from standard input through the server's dispatcher.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        // Both arguments are optional; without them the game directory is "run" and the world is
        // "New World".
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        String world = args.length > 1 ? args[1] : "New World";
        ModLoader.load(gameDir, Dist.CLIENT);
        MinecraftServer server = Minecraft.m_91087_().startIntegratedServer(world, Bootstrap.worldRegistries());
        CommandSourceStack console = server.createCommandSourceStack();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until standard input ends, so closing the input stream is what ends the program.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Blank lines are skipped, and other lines are trimmed before they are run as the
            // console source.
            if (!line.isBlank()) server.getCommands().performPrefixedCommand(console, line.trim());
        }
    }
}
