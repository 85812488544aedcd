// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The server's side of a player. Chat messages and dropped stacks are kept and printed. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private int permissionLevel;
    public final List<String> chat = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, UUID uuid, int permissionLevel) {
        this.server = server;
        this.uuid = uuid;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public UUID m_20148_() {
        return uuid;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return server;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }

    /** drop: the stack lands on the ground beside the player. */
    public void m_36176_(ItemStack stack, boolean throwRandomly) {
        dropped.add(stack);
        System.out.println("[dropped] " + stack);
    }
}
