// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/** "vanilla" and each folder of <world>/datapacks that holds a pack.mcmeta, as "file/<folder>". */
public class PackRepository {
    private final Path datapacks;
    private final List<String> available = new ArrayList<>();
    private final Set<String> selected = new LinkedHashSet<>();

    public PackRepository(Path datapacks) {
        this.datapacks = datapacks;
        m_10506_();
    }

    /** reload: scans the datapacks folder again. */
    public void m_10506_() {
        available.clear();
        available.add("vanilla");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                folders.filter(folder -> Files.exists(folder.resolve("pack.mcmeta"))).sorted()
                        .forEach(folder -> available.add("file/" + folder.getFileName()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        selected.retainAll(available);
    }

    /** getAvailableIds */
    public Collection<String> m_10514_() {
        return List.copyOf(available);
    }

    /** getSelectedIds */
    public Collection<String> m_10523_() {
        return List.copyOf(selected);
    }

    /** Selects the given packs that are available, in their order. */
    public void setSelected(Collection<String> ids) {
        selected.clear();
        ids.stream().filter(available::contains).forEach(selected::add);
    }

    /** The folder of a "file/..." pack, null for the others. */
    public Path folder(String id) {
        return id.startsWith("file/") ? datapacks.resolve(id.substring(5)) : null;
    }
}
