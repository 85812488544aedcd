// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(Path dataFolder) {
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
