// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
