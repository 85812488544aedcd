// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /** ITEM, defaulted to minecraft:air. */
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>(new ResourceLocation("air"));

    static {
        // Items registers itself into f_257033_, which is set by now.
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
