// Stand-in for Forge's IEventBus (not served by any registry here).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The listener's event type is read from the lambda or method reference. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Returns true when the event ends cancelled. */
    boolean post(Event event);
}
