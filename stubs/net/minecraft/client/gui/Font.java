// Stand-in for Minecraft's Font: every character is 6 px wide (not served by any registry here).
package net.minecraft.client.gui;

public class Font {
    /** width */
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    /** plainSubstrByWidth: the longest prefix that fits in the width. */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }
}
