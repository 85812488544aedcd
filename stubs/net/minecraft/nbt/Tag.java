// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.nbt;

/** A value that lists and compounds hold; getId() is its NBT type number (8 string, 9 list, 10 compound). */
public interface Tag {
    byte getId();
}
