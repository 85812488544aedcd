// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A text field: typing appends and backspace deletes at the end while it is focused. */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    /** setValue: refused when the filter refuses it; cut to the max length. */
    public void m_94144_(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    /** setResponder: told of every new value. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean charTyped(char character) {
        // Appends at the end, with no cursor and no allowed-character check; Minecraft's EditBox
        // inserts at the cursor and drops characters that are not allowed in chat.
        if (!isFocused() || value.length() >= maxLength) {
            return false;
        }
        m_94144_(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Only Backspace at the end is handled; Minecraft's EditBox also handles Delete, arrows,
        // selection and shortcuts at the cursor.
        if (!isFocused() || keyCode != KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + width, m_252907_() + height,
                isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.m_280056_(null, value, m_252754_() + 4, m_252907_() + (height - 8) / 2, 0xE0E0E0, true);
    }

    @Override
    public String toString() {
        return super.toString() + " value \"" + value + "\"";
    }
}
