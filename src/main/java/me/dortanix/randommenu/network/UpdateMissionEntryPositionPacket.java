/*
 * Moves an existing mission or crafting entry to a new position on an operator's request, then
 * syncs everyone. The position travels as two floats meant to lie between 0 and 1, written after
 * the section key and entry id. handle checks the sender's permission, clamps both values into
 * 0..1, asks MissionSavedData to update the entry, and broadcasts the full entry map when the
 * update succeeds.
 */
package me.dortanix.randommenu.network;

import java.util.function.Supplier;

import me.dortanix.randommenu.missions.MissionSavedData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client -> server: un player con OP mueve una mision/crafteo ya creado a una
 * posicion normalizada (0..1). El server la actualiza, persiste, y la
 * reenvia a todos igual que agregar/borrar.
 */
public class UpdateMissionEntryPositionPacket {

    private final String sectionKey;
    private final String entryId;
    /**
     * A fraction of the layout area meant to lie in 0..1; handle clamps it, whatever the client
     * sends.
     */
    private final float posX;
    private final float posY;

    public UpdateMissionEntryPositionPacket(String sectionKey, String entryId, float posX, float posY) {
        this.sectionKey = sectionKey;
        this.entryId = entryId;
        this.posX = posX;
        this.posY = posY;
    }

    public static void encode(UpdateMissionEntryPositionPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.sectionKey);
        buf.m_130070_(packet.entryId);
        // Both floats follow the two strings and must be read back in that same order.
        buf.writeFloat(packet.posX);
        buf.writeFloat(packet.posY);
    }

    public static UpdateMissionEntryPositionPacket decode(FriendlyByteBuf buf) {
        String sectionKey = buf.m_130277_();
        String entryId = buf.m_130277_();
        float posX = buf.readFloat();
        float posY = buf.readFloat();
        return new UpdateMissionEntryPositionPacket(sectionKey, entryId, posX, posY);
    }

    public static void handle(UpdateMissionEntryPositionPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;
            if (!sender.m_20310_(2)) {
                sender.m_213846_(Component.m_237113_("§cNecesitas permisos de operador para mover misiones/crafteos."));
                return;
            }

            // Clamp to 0..1, server-side too.
            float clampedX = Math.max(0f, Math.min(1f, packet.posX));
            // Same clamp as X: 1.4 becomes 1.0, -0.25 becomes 0.0, 0.5 stays 0.5.
            float clampedY = Math.max(0f, Math.min(1f, packet.posY));

            MinecraftServer server = sender.m_20194_();
            MissionSavedData data = MissionSavedData.get(server);
            boolean updated = data.updatePosition(packet.sectionKey, packet.entryId, clampedX, clampedY);
            // Unlike the remove handler, a false result ends quietly: no reply to the sender and
            // no broadcast.
            if (!updated) {
                return;
            }

            // Every player gets the full map, so all clients show the entry at its new position.
            NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                    new SyncMissionEntriesPacket(data.getAllEntries()));
        });
        ctx.setPacketHandled(true);
    }
}
