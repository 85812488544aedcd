/*
 * Builds the Crafteos book screen by passing a fixed label, the blue_book key, two values of 32
 * and a blue bold title to BookSubScreen.
 */
package me.dortanix.randommenu.client.screens.missions;

import net.minecraft.client.gui.screens.Screen;

/**
 * Pantalla temática de Crafteos, reutilizando BookSubScreen.
 */
public class CrafteosScreen extends BookSubScreen {

    public CrafteosScreen(Screen parent) {
        super("Crafteos", parent, "blue_book", 32, 32, "§9§lCrafteos");
    }
}
