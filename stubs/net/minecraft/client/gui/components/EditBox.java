// Stand-in for Minecraft's EditBox (not served by any registry here).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) m_94144_(value);
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setValue: cut to the max length, then tells the responder. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setHint: only drawn, and drawing is a no-op here. */
    public void m_257771_(Component hint) {
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93624_ || !f_93623_ || !isFocused() || c < ' ' || c == 127) return false;
        if (value.length() < maxLength) {
            // Appends at the end here; Minecraft inserts at the cursor and rejects the section
            // sign.
            value += c;
            changed();
        }
        return true;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
