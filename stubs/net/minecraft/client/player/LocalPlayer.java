// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The client's player: the same permission level and inventory as its player on the server. */
public class LocalPlayer extends Player {
    private final Player serverSide;

    public LocalPlayer(Player serverSide) {
        this.serverSide = serverSide;
    }

    @Override
    public int getPermissionLevel() {
        return serverSide.getPermissionLevel();
    }

    @Override
    public Inventory m_150109_() {
        return serverSide.m_150109_();
    }

    @Override
    public UUID m_20148_() {
        return serverSide.m_20148_();
    }
}
