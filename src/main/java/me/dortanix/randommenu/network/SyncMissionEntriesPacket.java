/*
 * Sends the server's full map of mission and crafting entries, grouped by section, to clients.
 * Servers build it from MissionSavedData.getAllEntries after each add, remove or move, and at
 * login. encode writes the section count, then each section key with its entries serialized by
 * MissionEntry, and decode reads the same layout back into a map. On the client, handle swaps the
 * whole local store for the received map.
 */
package me.dortanix.randommenu.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.dortanix.randommenu.client.screens.missions.MissionEntryStore;
import me.dortanix.randommenu.missions.MissionEntry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: manda la lista completa de misiones y crafteos (todas las
 * secciones); el cliente reemplaza su copia local con ella.
 */
public class SyncMissionEntriesPacket {

    /**
     * Section key to the section's entries in display order; it replaces the client's copy as a
     * whole, so it must hold every section, not just the changed one.
     */
    private final Map<String, List<MissionEntry>> entriesBySection;

    public SyncMissionEntriesPacket(Map<String, List<MissionEntry>> entriesBySection) {
        this.entriesBySection = entriesBySection;
    }

    /**
     * Layout: section count, then for each section its key, its entry count and that many entries;
     * decode reads the counts first, so they must match what follows.
     */
    public static void encode(SyncMissionEntriesPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entriesBySection.size());
        for (Map.Entry<String, List<MissionEntry>> section : packet.entriesBySection.entrySet()) {
            buf.m_130070_(section.getKey());
            buf.m_130130_(section.getValue().size());
            for (MissionEntry entry : section.getValue()) {
                entry.writeToBuf(buf);
            }
        }
    }

    public static SyncMissionEntriesPacket decode(FriendlyByteBuf buf) {
        int sectionCount = buf.m_130242_();
        // A LinkedHashMap keeps sections in the order they were sent; an empty map (count 0) still
        // replaces the client's store.
        Map<String, List<MissionEntry>> map = new LinkedHashMap<>();
        for (int i = 0; i < sectionCount; i++) {
            String sectionKey = buf.m_130277_();
            int entryCount = buf.m_130242_();
            List<MissionEntry> list = new ArrayList<>(entryCount);
            for (int j = 0; j < entryCount; j++) {
                list.add(MissionEntry.readFromBuf(buf));
            }
            map.put(sectionKey, list);
        }
        return new SyncMissionEntriesPacket(map);
    }

    public static void handle(SyncMissionEntriesPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The replacement is queued rather than run on the network thread, so the store is swapped
        // from the receiving side's main thread.
        ctx.enqueueWork(() -> MissionEntryStore.replaceAll(packet.entriesBySection));
        ctx.setPacketHandled(true);
    }
}
