// Stand-in for Minecraft's CycleButton (not served by any registry here).
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final OnValueChange<T> listener;
    private int index;

    CycleButton(int x, int y, int w, int h, Component caption, List<T> values, int index, OnValueChange<T> listener) {
        // The message stays the bare caption here; Minecraft's shows the caption with the current
        // value.
        super(x, y, w, h, caption);
        this.values = values;
        this.index = index;
        this.listener = listener;
    }

    /** onOffBuilder */
    public static Builder<Boolean> m_168916_(boolean initial) {
        return new Builder<>(List.of(true, false), initial);
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    protected void onClick(double mx, double my) {
        // Always steps forward here; Minecraft's steps back while Shift is held.
        index = (index + 1) % values.size();
        listener.onValueChange(this, getValue());
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        /** create */
        public CycleButton<T> m_168936_(int x, int y, int w, int h, Component caption, OnValueChange<T> listener) {
            return new CycleButton<>(x, y, w, h, caption, values, Math.max(0, values.indexOf(initial)), listener);
        }
    }
}
