// Stand-in for Minecraft's Screen (not served by any registry here).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements GuiEventListener, Renderable {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_ = new Font();
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Sets the size, rebuilds the widgets, then posts ScreenEvent.Init.Post. */
    public void init(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
        // No ScreenEvent.Init.Pre is posted before m_7856_ here, unlike Forge, which posts it
        // first and skips the screen's own init if it is cancelled.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        return m_7787_(widget);
    }

    /** addWidget */
    protected <T extends GuiEventListener> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    /** Used by ScreenEvent.Init.Post.addListener: adds a widget, rendered if it is Renderable. */
    public void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.add(r);
        children.add(widget);
    }

    public List<GuiEventListener> children() {
        return children;
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        for (Renderable r : renderables) {
            r.m_88315_(graphics, mouseX, mouseY, partial);
        }
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {}

    /** The first child taking the click gets the focus. */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        for (GuiEventListener c : children) {
            if (!c.m_6375_(mx, my, button)) continue;
            if (focused != c) {
                if (focused != null) focused.m_93692_(false);
                focused = c;
                c.m_93692_(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        for (GuiEventListener c : children) {
            // Tries every child under the mouse until one takes the scroll; Minecraft offers it
            // only to the first child under the mouse.
            if (c.m_5953_(mx, my) && c.m_6050_(mx, my, delta)) return true;
        }
        return false;
    }
}
