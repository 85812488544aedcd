/*
 * Lets an operator delete a mission or crafting entry from a section, after which the server sends
 * the updated list to every player. The packet carries only the section key and entry id, written
 * and read as two strings. handle checks the sender and their permission, asks MissionSavedData to
 * remove the entry, and broadcasts the full entry map only when something was removed.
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
 * Client -> server: un player con OP borra una mision/crafteo de una seccion;
 * el server reenvia la lista actualizada a todos.
 */
public class RemoveMissionEntryPacket {

    private final String sectionKey;
    private final String entryId;

    public RemoveMissionEntryPacket(String sectionKey, String entryId) {
        this.sectionKey = sectionKey;
        this.entryId = entryId;
    }

    public static void encode(RemoveMissionEntryPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.sectionKey);
        buf.m_130070_(packet.entryId);
    }

    public static RemoveMissionEntryPacket decode(FriendlyByteBuf buf) {
        String sectionKey = buf.m_130277_();
        String entryId = buf.m_130277_();
        return new RemoveMissionEntryPacket(sectionKey, entryId);
    }

    /**
     * The permission check comes before any lookup, so a sender without permission learns nothing
     * about whether the entry exists.
     */
    public static void handle(RemoveMissionEntryPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;
            if (!sender.m_20310_(2)) {
                sender.m_213846_(Component.m_237113_("§cNecesitas permisos de operador para borrar misiones/crafteos."));
                return;
            }

            MinecraftServer server = sender.m_20194_();
            MissionSavedData data = MissionSavedData.get(server);
            // A false result is reported as the entry no longer existing and ends the handler
            // without a broadcast.
            boolean removed = data.removeEntry(packet.sectionKey, packet.entryId);
            if (!removed) {
                sender.m_213846_(Component.m_237113_("§cEsa mision/crafteo ya no existe."));
                return;
            }

            // The whole map is sent to all players so every client drops the removed entry from
            // its copy.
            NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                    new SyncMissionEntriesPacket(data.getAllEntries()));
        });
        ctx.setPacketHandled(true);
    }
}
