// Stand-in for Minecraft 1.20.1 (not the game): a few items, enough to try the mod (and to scroll the picker).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", "Air");

    static {
        register("stone", "Stone");
        register("cobblestone", "Cobblestone");
        register("oak_planks", "Oak Planks");
        register("stick", "Stick");
        register("iron_ingot", "Iron Ingot");
        register("gold_ingot", "Gold Ingot");
        register("diamond", "Diamond");
        register("emerald", "Emerald");
        register("coal", "Coal");
        register("redstone", "Redstone Dust");
        register("copper_ingot", "Copper Ingot");
        register("apple", "Apple");
        register("bread", "Bread");
        register("torch", "Torch");
        register("crafting_table", "Crafting Table");
        register("furnace", "Furnace");
        register("chest", "Chest");
        // Another mod's item, asked for by the Curiosito section.
        register("modminds:motor_de_dilitio", "Motor de Dilitio");
    }

    private Items() {
    }

    /** Loads this class, so that the registry holds every item. */
    public static void bootstrap() {
    }

    private static Item register(String id, String displayName) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), new Item(displayName));
    }
}
