// Stand-in for Minecraft 1.20.1 (not the game): a server on a world folder, with no game in it.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private static MinecraftServer current;

    private final Path worldFolder;
    private final ServerLevel overworld;
    private final PackRepository packRepository;
    public final List<ServerPlayer> players = new ArrayList<>();
    /** Recipe ids read from the selected packs by the last reload. */
    public final List<ResourceLocation> recipes = new ArrayList<>();

    /** Starts on the world folder with every pack found there selected. */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(worldFolder.resolve("data"));
        this.packRepository = new PackRepository(worldFolder.resolve("datapacks"));
        m_129861_(packRepository.m_10514_());
        current = this;
    }

    /** The running server, null when none is. */
    public static MinecraftServer current() {
        return current;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    /** getPackRepository */
    public PackRepository m_129891_() {
        return packRepository;
    }

    /** reloadResources: selects those packs and reads the recipes under their data/<ns>/recipes. */
    public CompletableFuture<Void> m_129861_(Collection<String> selectedIds) {
        packRepository.setSelected(selectedIds);
        recipes.clear();
        for (String id : packRepository.m_10523_()) {
            Path data = packRepository.folder(id) == null ? null : packRepository.folder(id).resolve("data");
            if (data == null || !Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(data)) {
                files.filter(file -> file.getParent().getFileName().toString().equals("recipes")
                                && file.toString().endsWith(".json"))
                        .sorted()
                        .forEach(file -> recipes.add(new ResourceLocation(
                                data.relativize(file).getName(0).toString(),
                                file.getFileName().toString().replace(".json", ""))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return CompletableFuture.completedFuture(null);
    }

    /** Saves the data of the overworld. */
    public void save() {
        try {
            overworld.m_8895_().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves and stops; the players are gone. */
    public void stop() {
        save();
        players.clear();
        if (current == this) {
            current = null;
        }
    }
}
