// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message; it is hovered while the mouse is over it. */
public abstract class AbstractWidget {
    private final int x;
    private final int y;
    protected final int width;
    protected final int height;
    private final Component message;
    /** alpha */
    public float f_93625_ = 1.0F;
    protected boolean hovered;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        hovered = isMouseOver(mouseX, mouseY);
        m_87963_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /** renderWidget */
    public abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks);

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Unlike Minecraft, whose isMouseOver also requires the widget to be active and visible,
        // this tests only the rectangle.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked: a left click on it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Minecraft also plays the button click sound here and ignores inactive or hidden widgets;
        // this stub does neither.
        if (button == 0 && isMouseOver(mouseX, mouseY)) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    public boolean keyPressed(int keyCode) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    /** getX */
    public int m_252754_() {
        return x;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** getWidth */
    public int m_5711_() {
        return width;
    }

    /** getHeight */
    public int m_93694_() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    /** isHoveredOrFocused */
    public boolean m_274382_() {
        return hovered || focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + message.getString() + "\" at " + x + "," + y
                + " size " + width + "x" + height;
    }
}
