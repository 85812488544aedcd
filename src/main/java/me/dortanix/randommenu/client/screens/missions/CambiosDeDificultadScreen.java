package me.dortanix.randommenu.client.screens.missions;

import net.minecraft.client.gui.screens.Screen;

/**
 * Cambios de Dificultad section: the orange book icon with a title banner
 * below it.
 */
public class CambiosDeDificultadScreen extends BookSubScreen {

    public CambiosDeDificultadScreen(Screen parent) {
        super("Cambios de Dificultad", parent,
                "orange_book", 32, 32,
                "§6§lCambios de Dificultad");

        // The banner texture is 1024x321 and is shown 260 wide, so about 82 px tall.
        setTitleBanner("banner_cambios_de_dificultad", 1024, 321, 260);
    }
}
