// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
