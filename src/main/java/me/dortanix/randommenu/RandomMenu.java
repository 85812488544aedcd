package me.dortanix.randommenu;

import me.dortanix.randommenu.client.handlers.resources.ResourcesHandler;
import me.dortanix.randommenu.network.NetworkHandler;

import net.minecraftforge.fml.common.Mod;

/**
 * Clase principal del mod RandomMenu.
 * Crea el handler de recursos y registra el canal de red.
 */
@Mod("randommenu")
public class RandomMenu {
    public static final String MOD_ID = "randommenu";

    private static ResourcesHandler resourcesHandler;

    public RandomMenu() {
        resourcesHandler = new ResourcesHandler();
        NetworkHandler.register();
    }

    /**
     * Set only by the mod constructor, so this returns null before then. It is static so screens
     * can reach the handler without the mod instance.
     */
    public static ResourcesHandler getResourcesHandler() {
        return resourcesHandler;
    }
}
