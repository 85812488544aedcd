/*
 * Builds a shaped crafting recipe from a 3x3 grid of item ids and an output item, writes it as
 * JSON into a datapack folder inside the world directory, then hands the active and newly found
 * pack ids back to the server. writeShapedRecipe validates everything before touching disk and
 * reports problems as a returned message instead of throwing; resolveItem maps ids to registry
 * items and writeJson pretty-prints each file.
 */
package me.dortanix.randommenu.crafting;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.LevelResource;

public final class RecipeWriter {

    /**
     * Every recipe goes into this one folder, so two recipes whose names sanitize to the same text
     * overwrite each other.
     */
    private static final String PACK_FOLDER_NAME = "randommenu_custom";
    /**
     * Only written when pack.mcmeta does not exist yet, so changing it has no effect on a pack
     * already created.
     */
    private static final int PACK_FORMAT = 15;

    private RecipeWriter() {
    }

    /**
     * Crea/actualiza el datapack y la receta. Devuelve null si todo salio bien (y recarga los
     * datapacks del server), o un mensaje de error si fallo.
     */
    public static String writeShapedRecipe(MinecraftServer server, String[] gridItemIds, String outputItemId, int outputCount, String recipeName) {
        if (outputItemId == null || outputItemId.isBlank()) {
            return "Elegi un item de resultado.";
        }
        Item outputItem = resolveItem(outputItemId);
        if (outputItem == null) {
            return "El item de resultado \"" + outputItemId + "\" no existe.";
        }

        Item[] grid = new Item[9];
        boolean hasAnyIngredient = false;
        // Cells are row-major (index = row * 3 + col); ids past index 8 are ignored and a shorter
        // array leaves the remaining cells empty. The first unknown id aborts the whole write.
        for (int i = 0; i < 9 && i < gridItemIds.length; i++) {
            String id = gridItemIds[i];
            if (id == null || id.isBlank()) {
                continue;
            }
            Item item = resolveItem(id);
            if (item == null) {
                return "El ingrediente \"" + id + "\" no existe.";
            }
            grid[i] = item;
            hasAnyIngredient = true;
        }
        if (!hasAnyIngredient) {
            return "Pon\u00e9 al menos un ingrediente en la grilla.";
        }

        try {
            Path worldPath = server.m_129843_(LevelResource.f_78182_);
            Path packRoot = worldPath.resolve("datapacks").resolve(PACK_FOLDER_NAME);
            // pack_format 15 carga las recetas desde la carpeta "recipes"
            Path recipeDir = packRoot.resolve("data").resolve("randommenu").resolve("recipes");
            Files.createDirectories(recipeDir);

            Path packMeta = packRoot.resolve("pack.mcmeta");
            if (!Files.exists(packMeta)) {
                JsonObject packJson = new JsonObject();
                JsonObject pack = new JsonObject();
                pack.addProperty("pack_format", PACK_FORMAT);
                pack.addProperty("description", "Crafteos custom creados desde el menu de RandomMenu");
                packJson.add("pack", pack);
                writeJson(packMeta, packJson);
            }

            // Each distinct item gets the next letter in row-major first-seen order, which the
            // LinkedHashMap keeps for the key object. Example: stick at 0 and 1 and iron at 4 give
            // rows "AA ", " B ", "   " with A = stick and B = iron; empty cells are spaces and the
            // pattern is always the full three rows of three.
            Map<Item, Character> letters = new LinkedHashMap<>();
            char nextLetter = 'A';
            StringBuilder[] rows = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    Item item = grid[row * 3 + col];
                    if (item == null) {
                        rows[row].append(' ');
                    } else {
                        Character letter = letters.get(item);
                        if (letter == null) {
                            // At most nine distinct items fit in the grid, so letters stop at 'I'
                            // at the latest.
                            letter = nextLetter++;
                            letters.put(item, letter);
                        }
                        rows[row].append(letter.charValue());
                    }
                }
            }

            JsonObject json = new JsonObject();
            json.addProperty("type", "minecraft:crafting_shaped");

            JsonArray pattern = new JsonArray();
            for (StringBuilder rowBuilder : rows) {
                pattern.add(rowBuilder.toString());
            }
            json.add("pattern", pattern);

            JsonObject key = new JsonObject();
            for (Map.Entry<Item, Character> entry : letters.entrySet()) {
                JsonObject ingredient = new JsonObject();
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(entry.getKey());
                ingredient.addProperty("item", id.toString());
                key.add(String.valueOf(entry.getValue()), ingredient);
            }
            json.add("key", key);

            JsonObject result = new JsonObject();
            ResourceLocation outputId = BuiltInRegistries.f_257033_.m_7981_(outputItem);
            result.addProperty("item", outputId.toString());
            // Clamped to 1..64: 0 or a negative count becomes 1, and 100 becomes 64.
            result.addProperty("count", Math.max(1, Math.min(64, outputCount)));
            json.add("result", result);

            // Lowercases, then replaces every character outside a-z, 0-9 and underscore, so
            // "Espada Doble!" becomes "espada_doble_"; only an empty name falls back to the
            // timestamp name, and an existing file with the same name is replaced.
            String safeName = recipeName.toLowerCase().replaceAll("[^a-z0-9_]", "_");
            if (safeName.isEmpty()) {
                safeName = "crafteo_custom_" + System.currentTimeMillis();
            }
            writeJson(recipeDir.resolve(safeName + ".json"), json);

            // Runs only after both files are on disk; an IOException skips it and its message is
            // returned instead.
            reloadDataPacks(server);
            return null;
        } catch (IOException e) {
            return "No se pudo guardar el crafteo: " + e.getMessage();
        }
    }

    /**
     * Returns null both when the ResourceLocation constructor throws on a malformed id and when
     * m_7804_ rejects it, so callers report either case as a missing item.
     */
    private static Item resolveItem(String id) {
        try {
            ResourceLocation location = new ResourceLocation(id);
            if (!BuiltInRegistries.f_257033_.m_7804_(location)) {
                return null;
            }
            return BuiltInRegistries.f_257033_.m_7745_(location);
        } catch (Exception e) {
            return null;
        }
    }

    private static void reloadDataPacks(MinecraftServer server) {
        PackRepository packRepository = server.m_129891_();
        // Both sets are copied before m_10506_ runs, so known holds the ids present beforehand and
        // any id listed afterwards but absent from it counts as new.
        ImmutableSet<String> enabled = ImmutableSet.copyOf(packRepository.m_10523_());
        ImmutableSet<String> known = ImmutableSet.copyOf(packRepository.m_10514_());
        packRepository.m_10506_();

        // mantiene los packs activos y suma los recien descubiertos
        Collection<String> idsToLoad = Sets.newLinkedHashSet(enabled);
        // Newly found packs, such as this one on its first save, are appended after the active
        // ones. Packs that were already there but disabled stay disabled.
        for (String id : packRepository.m_10514_()) {
            if (!known.contains(id)) {
                idsToLoad.add(id);
            }
        }
        server.m_129861_(idsToLoad);
    }

    /**
     * Writes UTF-8 through a buffered writer that the try block closes, replacing any existing
     * file content.
     */
    private static void writeJson(Path path, JsonObject json) throws IOException {
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
        }
    }
}
