/*
 * Adds a 100×20 button to the create-world screen each time that screen finishes initialising,
 * placed 8 pixels from the left and 52 below the screen's f_96544_ value. Pressing it starts a
 * world-creation draft from the global config if none exists, then opens GarviriaWorldSetupScreen
 * with the create screen and the result of its m_267748_ call.
 */
package dev.garviria.client;

import dev.garviria.config.WorldCreationDraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garviria", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CreateWorldScreenHook {
    private CreateWorldScreenHook() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Other screens are ignored; the pattern binding gives the typed screen used for
        // positioning and passed to the setup screen.
        if (!(event.getScreen() instanceof CreateWorldScreen create)) {
            return;
        }
        int btnW = 100;
        int btnH = 20;
        int x = 8;
        int y = create.f_96544_ - 52;
        Button button = Button
                .m_253074_(Component.m_237115_("garviria.gui.create_world.button"), btn -> {
                    // An existing draft is kept, so reopening the setup screen does not reset
                    // edits made earlier.
                    if (!WorldCreationDraft.hasDraft()) {
                        WorldCreationDraft.beginFromGlobal();
                    }
                    Minecraft.m_91087_().m_91152_(new GarviriaWorldSetupScreen(
                            create,
                            create.m_267748_()));
                })
                .m_252987_(x, y, btnW, btnH)
                .m_253136_();
        event.addListener(button);
    }
}
