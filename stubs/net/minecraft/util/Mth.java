// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** ceil */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }
}
