// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.network.chat;

/** Plain text; § formatting codes stay inside the string. */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    /** empty */
    public static Component m_237119_() {
        return new Component("");
    }

    public String getString() {
        return text;
    }
}
