// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Whom a server message goes to. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((server, player) -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>((server, none) -> server == null ? List.of() : List.copyOf(server.players));

    private final BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(() -> players.apply(MinecraftServer.current(), argument));
    }

    /**
     * This holds only the players to reach, whereas Forge's PacketTarget carries a function that
     * sends the packet over their connections.
     */
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
