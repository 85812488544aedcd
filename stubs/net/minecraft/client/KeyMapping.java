// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named key binding; each press of its key in the game is a click to consume. */
public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public static void register(KeyMapping mapping) {
        if (!REGISTERED.contains(mapping)) {
            REGISTERED.add(mapping);
        }
    }

    /** A key pressed in the game: a click for each registered mapping bound to it. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.keyCode == keyCode) {
                mapping.clickCount++;
            }
        }
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
