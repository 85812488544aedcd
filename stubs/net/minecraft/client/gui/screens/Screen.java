// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * A screen and its widgets. Mouse presses go to the widget under the mouse, which takes the focus;
 * keys and typed characters go to the focused widget; Escape leaves the screen.
 */
public abstract class Screen {
    private static final int KEY_ESCAPE = 256;

    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Sets the size and builds the widgets anew. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        focused = null;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** render: the widgets, in the order they were added. */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        }
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.background();
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** removeWidget */
    protected void m_169411_(AbstractWidget widget) {
        widgets.remove(widget);
        if (focused == widget) {
            setFocused(null);
        }
    }

    /** setInitialFocus */
    protected void m_264313_(AbstractWidget widget) {
        setFocused(widget);
    }

    private void setFocused(AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public List<AbstractWidget> children() {
        return List.copyOf(widgets);
    }

    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                setFocused(widget);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    /** onClose: back in the game. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
