// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data of one level, kept as <world>/data/<name>.dat. */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** computeIfAbsent: the cached data, else the one in its file, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = file(key);
            if (!Files.exists(file)) {
                return create.get();
            }
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                return load.apply(CompoundTag.read(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes each dirty data's save() output to its file. */
    public void save() throws IOException {
        Files.createDirectories(dataFolder);
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file(entry.getKey())))) {
                    entry.getValue().m_7176_(new CompoundTag()).write(out);
                }
                entry.getValue().setDirty(false);
            }
        }
    }

    private Path file(String name) {
        return dataFolder.resolve(name + ".dat");
    }
}
