// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

/** The client: its player, the open screen and the GUI size. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: null until in a world. */
    public LocalPlayer f_91074_;
    /** The player on the server that this client is joined as, null when not joined. */
    public ServerPlayer connection;
    public Screen screen;
    public final Font font = new Font();
    public int guiWidth = 480;
    public int guiHeight = 270;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: the new screen is initialised with the GUI size; null is back in the game. */
    public void m_91152_(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, guiWidth, guiHeight);
        }
    }
}
