/*
 * Builds, once at construction, a map from short texture names to ResourceCustom entries that
 * point at PNG files under the mod's textures/gui/missions folder, and lets callers fetch them by
 * name. Lookups are strict: an unknown name throws instead of returning null, so a misspelled key
 * fails at the first use.
 */
package me.dortanix.randommenu.client.handlers.resources;

import java.util.HashMap;
import java.util.Map;

import me.dortanix.randommenu.RandomMenu;

import net.minecraft.resources.ResourceLocation;

/**
 * Mapeo centralizado de texturas usadas por la UI de misiones y libro.
 */
public class ResourcesHandler {
    private static final String BASE_PATH = "textures/gui/missions/";

    private final Map<String, ResourceCustom> resources = new HashMap<>();

    public ResourcesHandler() {
        register("orange_book");
        register("orange_book_contoured");
        register("blue_book");
        register("blue_book_contoured");
        register("green_book");
        register("green_book_contoured");
        register("rainbow_book");
        register("rainbow_book_contoured");
        register("cyan_book");
        register("cyan_book_contoured");
        register("yellow_book");
        register("yellow_book_contoured");
        register("arrow_left");
        register("arrow_right");
        register("banner_cambios_de_dificultad");
        register("banner_misiones_diarias");
        register("color_wheel");
        register("tarjeta_bloqueada");
        register("tarjeta");
        register("informacion");
    }

    private void register(String key) {
        // For example, key "tarjeta" maps to randommenu:textures/gui/missions/tarjeta.png;
        // registering the same key twice keeps only the later entry.
        resources.put(key, new ResourceCustom(new ResourceLocation(RandomMenu.MOD_ID, BASE_PATH + key + ".png")));
    }

    public ResourceCustom getResource(String key) {
        ResourceCustom resource = resources.get(key);
        // Throws with the missing key in the message rather than handing back null to the caller.
        if (resource == null) {
            throw new IllegalArgumentException("RandomMenu: recurso no registrado -> " + key);
        }
        return resource;
    }
}
