/*
 * Opened from the green book on MissionMainScreen, it only forwards fixed arguments and the parent
 * to BookSubScreen.
 */
package me.dortanix.randommenu.client.screens.missions;

import net.minecraft.client.gui.screens.Screen;

public class NotificacionesScreen extends BookSubScreen {
    public NotificacionesScreen(Screen parent) {
        super("Notificaciones", parent, "green_book", 32, 32, "§a§lNotificaciones");
    }
}
