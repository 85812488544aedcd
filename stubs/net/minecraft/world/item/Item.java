// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final Component description;

    public Item(String displayName) {
        this.description = Component.m_237113_(displayName);
    }

    /** getDescription */
    public Component m_41466_() {
        return description;
    }

    @Override
    public String toString() {
        return description.getString();
    }
}
