/*
 * Checks the obliterate list the client holds on an integrated world, and the creative tabs built
 * from it. Each test writes a world config that names one item in extra_obliterate_items. It then
 * asserts the client's config source, that the item is obliterated, and that the tabs list every
 * other registered item except the command block. One test goes through world start and the reload
 * command; the other goes through a login event posted after the file is written.
 */
package dev.garviria.network;

import dev.garviria.Host;
import dev.garviria.config.GarviriaConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SyncTest {
    @BeforeEach
    void boot() throws Exception {
        Host.boot(Dist.CLIENT);
    }

    /**
     * The id is put into the JSON string unescaped, so it must hold no quote or backslash.
     */
    private static String obliterating(String id) {
        return """
                {"extra_obliterate_items": ["%s"]}
                """.formatted(id);
    }

    /** The client's config came from source, obliterates only id, and the tabs list every other item. */
    private static void assertClient(String source, String id) {
        ResourceLocation banned = ResourceLocation.m_135820_(id);
        assertEquals(source, GarviriaConfig.activeSource());
        assertTrue(GarviriaConfig.isItemObliterated(banned));
        // Kept as a set, so an item shown in several tabs counts once.
        Set<ResourceLocation> listed = new HashSet<>();
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            for (ItemStack s : tab.getDisplayItems()) listed.add(BuiltInRegistries.ITEM.getKey(s.m_41720_()));
        }
        Set<ResourceLocation> expected = new HashSet<>(BuiltInRegistries.ITEM.m_6566_());
        expected.remove(banned);
        expected.remove(ResourceLocation.m_135820_("minecraft:command_block"));
        assertEquals(expected, listed);
    }

    @Test
    void loginAndReloadSendTheServerConfig() throws Exception {
        Host.write(Host.worldFile("sync"), obliterating("glowmod:gem"));
        MinecraftServer server = Host.integrated("sync");
        assertClient("memory", "glowmod:gem");
        // After the file changes on disk, the level-4 reload must bring bread to the client in
        // place of gem, with the source still memory.
        Host.write(Host.worldFile("sync"), obliterating("minecraft:bread"));
        Host.command(server, 4, "garviria reload");
        assertClient("memory", "minecraft:bread");
    }

    @Test
    void joiningIntegratedWorldReloadsItsFile() throws Exception {
        // The file is written only after the world starts. The login event posted next must make
        // the client load it, with the file's path as the source.
        Host.integrated("join");
        Host.write(Host.worldFile("join"), obliterating("minecraft:bread"));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        assertClient(Host.worldFile("join").toString(), "minecraft:bread");
    }
}
