/*
 * Keeps every menu entry grouped by section key, plus the entry ids each player has completed, as
 * one saved-data object. get returns the stored instance from the level's data storage, creating
 * it with load or the no-argument constructor. The public mutators are synchronized and call the
 * inherited m_77762_ after a change; m_7176_ writes both maps to NBT and load rebuilds them from
 * the same key names.
 */
package me.dortanix.randommenu.missions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MissionSavedData extends SavedData {

    private static final String DATA_NAME = "randommenu_missions";

    /** key de seccion -> entradas de esa seccion. */
    private final Map<String, List<MissionEntry>> entriesBySection = new LinkedHashMap<>();
    /**
     * Each player's ids are a set, so marking the same entry twice stores it once; completion is
     * keyed by entry id only, not by section.
     */
    private final Map<UUID, Set<String>> completedByPlayer = new LinkedHashMap<>();

    public static MissionSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        // The lookup always goes through the level from m_129783_ under DATA_NAME, whatever level
        // the caller is in.
        return overworld.m_8895_().m_164861_(MissionSavedData::load, MissionSavedData::new, DATA_NAME);
    }

    public synchronized Map<String, List<MissionEntry>> getAllEntries() {
        // Returns a new map with new lists, so callers can change it freely; the MissionEntry
        // objects themselves are shared with the stored data.
        Map<String, List<MissionEntry>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<MissionEntry>> entry : entriesBySection.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    public synchronized void addEntry(String sectionKey, MissionEntry entry) {
        // Creates the section on first add; ids are not checked for duplicates, so adding the same
        // entry twice stores it twice.
        entriesBySection.computeIfAbsent(sectionKey, k -> new CopyOnWriteArrayList<>()).add(entry);
        m_77762_();
    }

    public synchronized boolean removeEntry(String sectionKey, String entryId) {
        List<MissionEntry> list = entriesBySection.get(sectionKey);
        if (list == null) {
            return false;
        }
        // Removes every entry with that id; a section left empty stays in the map and is still
        // saved.
        boolean removed = list.removeIf(e -> e.id().equals(entryId));
        if (removed) {
            m_77762_();
        }
        return removed;
    }

    public synchronized boolean updatePosition(String sectionKey, String entryId, float posX, float posY) {
        List<MissionEntry> list = entriesBySection.get(sectionKey);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            MissionEntry entry = list.get(i);
            if (entry.id().equals(entryId)) {
                // Entry fields are final, so the list element is replaced with withPosition's
                // copy; only the first matching id is updated.
                list.set(i, entry.withPosition(posX, posY));
                m_77762_();
                return true;
            }
        }
        return false;
    }

    public synchronized MissionEntry findEntry(String sectionKey, String entryId) {
        List<MissionEntry> list = entriesBySection.get(sectionKey);
        if (list == null) {
            return null;
        }
        for (MissionEntry entry : list) {
            if (entry.id().equals(entryId)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized boolean hasCompleted(UUID playerId, String entryId) {
        Set<String> set = completedByPlayer.get(playerId);
        return set != null && set.contains(entryId);
    }

    public synchronized void markCompleted(UUID playerId, String entryId) {
        completedByPlayer.computeIfAbsent(playerId, k -> new HashSet<>()).add(entryId);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag sections = new ListTag();
        for (Map.Entry<String, List<MissionEntry>> entry : entriesBySection.entrySet()) {
            CompoundTag sectionTag = new CompoundTag();
            sectionTag.m_128359_("Section", entry.getKey());
            ListTag entries = new ListTag();
            for (MissionEntry missionEntry : entry.getValue()) {
                entries.add(missionEntry.toNbt());
            }
            sectionTag.m_128365_("Entries", entries);
            sections.add(sectionTag);
        }
        tag.m_128365_("Sections", sections);

        ListTag players = new ListTag();
        for (Map.Entry<UUID, Set<String>> entry : completedByPlayer.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("Player", entry.getKey());
            ListTag ids = new ListTag();
            for (String id : entry.getValue()) {
                ids.add(StringTag.m_129297_(id));
            }
            playerTag.m_128365_("Completed", ids);
            players.add(playerTag);
        }
        tag.m_128365_("Players", players);
        return tag;
    }

    public static MissionSavedData load(CompoundTag tag) {
        MissionSavedData data = new MissionSavedData();

        // Type 10 reads compound tags, matching what m_7176_ writes. Sections are put in stored
        // order, so a repeated section key replaces the earlier list.
        ListTag sections = tag.m_128437_("Sections", 10);
        for (int i = 0; i < sections.size(); i++) {
            CompoundTag sectionTag = sections.m_128728_(i);
            String sectionKey = sectionTag.m_128461_("Section");
            ListTag entries = sectionTag.m_128437_("Entries", 10);
            List<MissionEntry> list = new CopyOnWriteArrayList<>();
            for (int j = 0; j < entries.size(); j++) {
                list.add(MissionEntry.fromNbt(entries.m_128728_(j)));
            }
            data.entriesBySection.put(sectionKey, list);
        }

        ListTag players = tag.m_128437_("Players", 10);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag playerTag = players.m_128728_(i);
            UUID playerId = playerTag.m_128342_("Player");
            // Completed ids return in a HashSet, so their saved order is not kept.
            ListTag ids = playerTag.m_128437_("Completed", 8);
            Set<String> set = new HashSet<>();
            for (int j = 0; j < ids.size(); j++) {
                set.add(ids.m_128778_(j));
            }
            data.completedByPlayer.put(playerId, set);
        }

        return data;
    }
}
