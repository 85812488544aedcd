/*
 * Keeps mission entries grouped by section key in one static map shared by every caller. Readers
 * get the live list for a section, and an empty one is created on first request. replaceAll swaps
 * in a whole new state by copying each incoming list, and clear empties the map.
 */
package me.dortanix.randommenu.client.screens.missions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dortanix.randommenu.missions.MissionEntry;

public final class MissionEntryStore {

  private static final Map<String, List<MissionEntry>> ENTRIES_BY_SECTION = new HashMap<>();

  private MissionEntryStore() {}

  public static List<MissionEntry> get(String sectionKey) {
    // The returned list is the stored one, so changes made through it persist; an unknown key is
    // added with an empty list rather than returning null.
    return ENTRIES_BY_SECTION.computeIfAbsent(sectionKey, key -> new ArrayList<>());
  }

  public static void replaceAll(Map<String, List<MissionEntry>> newState) {
    // Clearing first drops sections absent from newState; copying each list keeps later changes to
    // the caller's lists out of the store.
    ENTRIES_BY_SECTION.clear();
    for (Map.Entry<String, List<MissionEntry>> entry : newState.entrySet()) {
      ENTRIES_BY_SECTION.put(entry.getKey(), new ArrayList<>(entry.getValue()));
    }
  }

  public static void clear() {
    ENTRIES_BY_SECTION.clear();
  }
}
