// Stand-in for Forge's ScreenEvent (not served by any registry here).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Init extends ScreenEvent {
        public Init(Screen screen) {
            super(screen);
        }

        /** Posted after the screen built its widgets. */
        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }

            /** Adds the widget to the screen, rendered if it is Renderable. */
            public void addListener(GuiEventListener listener) {
                getScreen().addEventWidget(listener);
            }
        }
    }
}
