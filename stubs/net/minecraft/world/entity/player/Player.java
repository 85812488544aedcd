// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.world.entity.player;

import java.util.UUID;

/** What the server's and the client's player share: id, permission level and inventory. */
public abstract class Player {
    /** hasPermissions: true when the permission level reaches the given one. */
    public boolean m_20310_(int level) {
        return getPermissionLevel() >= level;
    }

    public abstract int getPermissionLevel();

    /** getInventory */
    public abstract Inventory m_150109_();

    /** getUUID */
    public abstract UUID m_20148_();
}
