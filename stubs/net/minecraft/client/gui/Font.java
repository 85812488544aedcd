// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client.gui;

/** Text is recorded, not drawn, so the font holds nothing. */
public class Font {
}
