/*
 * Immutable holder for one texture ResourceLocation, handed out by ResourcesHandler when looked up
 * by key.
 */
package me.dortanix.randommenu.client.handlers.resources;

import net.minecraft.resources.ResourceLocation;

public class ResourceCustom {
    private final ResourceLocation resource;

    public ResourceCustom(ResourceLocation resource) {
        this.resource = resource;
    }

    public ResourceLocation getResource() {
        return resource;
    }
}
