package me.dortanix.randommenu.client.screens.missions;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base de todas las pantallas del mod: recuerda la pantalla desde la que se abrio.
 * Salir (Escape) vuelve a esa pantalla; sin padre, vuelve al juego.
 */
public class MissionScreen extends Screen {
    private final Screen parent;

    public MissionScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    public Screen getParent() {
        return parent;
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }
}
