// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages by id. Each one sent goes through its encoder into bytes and is read back by the id
 * written in front of it, then handed to its handler on the other side.
 */
public class SimpleChannel {
    private final Supplier<String> networkVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(Supplier<String> networkVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.networkVersion = networkVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        messages.add(new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** The registered message classes by id. */
    public List<Class<?>> messageTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (Message<?> message : messages) {
            while (types.size() <= message.id()) {
                types.add(null);
            }
            types.set(message.id(), message.type());
        }
        return types;
    }

    public boolean acceptsVersions() {
        return clientAcceptedVersions.test(networkVersion.get()) && serverAcceptedVersions.test(networkVersion.get());
    }

    /** To the server, as the player this client is joined as; dropped when not joined. */
    public void sendToServer(Object message) {
        ServerPlayer sender = Minecraft.m_91087_().connection;
        if (sender != null) {
            deliver(message, sender);
        }
    }

    /** To the client of each target player. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        for (ServerPlayer player : target.players().get()) {
            // Only the player joined from this process's client is reached and the rest are
            // skipped, whereas Forge sends to every target's connection.
            if (player != null && Minecraft.m_91087_().connection == player) {
                deliver(message, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(Object message, ServerPlayer sender) {
        Message<M> sent = (Message<M>) messages.stream()
                .filter(candidate -> candidate.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        // The message is encoded, decoded and handled at once in this process, whereas Forge sends
        // the bytes over the connection for the other side to decode.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.id());
        sent.encoder().accept((M) message, buf);

        int id = buf.m_130242_();
        Message<M> received = (Message<M>) messages.stream().filter(candidate -> candidate.id() == id)
                .findFirst().orElseThrow();
        M decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
        // Queued work runs on the calling thread right after the handler, whereas Forge's
        // enqueueWork hands it to the receiving side's main thread.
        NetworkEvent.runQueuedWork();
    }
}
