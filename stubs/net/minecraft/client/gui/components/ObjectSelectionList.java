// Stand-in for Minecraft's ObjectSelectionList, with AbstractSelectionList folded in (not served by any registry here).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>>
        implements GuiEventListener, Renderable {
    protected final int width, y0, y1, itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scroll;
    private E selected;

    public ObjectSelectionList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
        this.width = width;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
    }

    /** children */
    public List<E> m_6702_() {
        return children;
    }

    /** getScrollAmount */
    public double m_93517_() {
        return scroll;
    }

    /** setScrollAmount */
    public void m_93410_(double amount) {
        int max = Math.max(0, children.size() * itemHeight + 4 - (y1 - y0 - 4));
        scroll = Math.max(0, Math.min(max, amount));
    }

    /** setRenderBackground: drawing is a no-op here, so the flag changes nothing. */
    public void m_93488_(boolean render) {
    }

    /** setRenderTopAndBottom: likewise. */
    public void m_93496_(boolean render) {
    }

    /** getRowWidth */
    public int m_5759_() {
        return 220;
    }

    /** getScrollbarPosition */
    protected int m_5756_() {
        return width / 2 + 124;
    }

    /** getRowLeft */
    public int m_5747_() {
        return width / 2 - m_5759_() / 2 + 2;
    }

    /** isSelectedItem */
    protected boolean m_7987_(int index) {
        return selected != null && selected == children.get(index);
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    private E entryAt(double mx, double my) {
        if (!m_5953_(mx, my)) return null;
        double rel = my - y0 - 4 + scroll;
        int index = (int) Math.floor(rel / itemHeight);
        return rel >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean m_5953_(double mx, double my) {
        int left = m_5747_();
        // Only the row span counts here; Minecraft's list counts its whole width between y0 and
        // y1.
        return my >= y0 && my <= y1 && mx >= left && mx <= left + m_5759_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        E hovered = entryAt(mouseX, mouseY);
        for (int i = 0; i < children.size(); i++) {
            int top = y0 + 4 - (int) scroll + i * itemHeight;
            if (top + itemHeight - 4 < y0 || top > y1) continue;
            E e = children.get(i);
            e.m_6311_(graphics, i, top, m_5747_(), m_5759_(), itemHeight - 4, mouseX, mouseY, e == hovered, partial);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        E e = entryAt(mx, my);
        // A left click on the list's own area takes the click even where no row lies.
        if (e == null) return button == 0 && m_5953_(mx, my);
        // Selects the row even if it then refuses the click; Minecraft selects it only when the
        // row's mouseClicked returns true.
        setSelected(e);
        return e.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        m_93410_(scroll - delta * itemHeight / 2);
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        /** render */
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partial);

        /** getNarration */
        public abstract Component m_142172_();
    }
}
