// Stand-in for Minecraft's CreateWorldScreen (not served by any registry here).
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Bootstrap;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;

    private CreateWorldScreen(WorldCreationUiState uiState) {
        super(Component.m_237115_("selectWorld.create"));
        this.uiState = uiState;
    }

    /** Opens the screen for a new world over fresh world registries. */
    public static void openFresh(Minecraft mc) {
        mc.m_91152_(new CreateWorldScreen(
                new WorldCreationUiState(new WorldCreationContext(Bootstrap.worldRegistries()))));
    }

    /** getUiState */
    public WorldCreationUiState m_267748_() {
        return uiState;
    }

    @Override
    protected void m_7856_() {
        EditBox name = new EditBox(f_96547_, f_96543_ / 2 - 104, 40, 208, 20,
                Component.m_237115_("selectWorld.enterName"));
        name.m_94144_(uiState.getName());
        name.m_94151_(uiState::setName);
        m_142416_(name);
        // Bottom row, below the mod's button (which sits at y height - 52 .. height - 32).
        m_142416_(Button.m_253074_(Component.m_237115_("selectWorld.create"), b -> onCreate())
                .m_252987_(f_96543_ / 2 - 155, f_96544_ - 28, 150, 20).m_253136_());
    }

    /** onCreate: the mod's mixin injects at its head. */
    private void onCreate() {
        try {
            Minecraft.m_91087_().startIntegratedServer(uiState.m_275837_(), uiState.m_267573_().m_246480_());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
