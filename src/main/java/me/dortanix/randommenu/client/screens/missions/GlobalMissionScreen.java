/*
 * Shows the global missions screen: a fixed title near the top, a left-arrow button that goes back
 * to the parent, and whatever MissionScreen's own render draws. The button is created in the init
 * override from the current size, and the title is drawn before handing off to the base render.
 */
package me.dortanix.randommenu.client.screens.missions;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.client.screens.buttons.CustomIconButton;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Pantalla independiente para las misiones globales.
 * Se accede desde el botón con flecha derecha.
 */
public class GlobalMissionScreen extends MissionScreen {

    private static final String TITLE_TEXT = "§b§lMisiones Globales";
    private CustomIconButton returnButton;

    public GlobalMissionScreen(Screen parent) {
        // The component passed to MissionScreen is a fixed literal, separate from the colored
        // title drawn in render.
        super(Component.m_237113_("Player Missions Menu"), parent);
    }

    @Override
    protected void m_7856_() {
        // Botón para volver (centrado abajo)
        int iconY = this.f_96544_-75;
        // Subtracting 10 roughly centers the 21-pixel button: on a 400-wide screen it spans x 190
        // to 210, 75 pixels above the bottom.
        int iconX = this.f_96543_/2-10;
        ResourceLocation arrowLeft = RandomMenu.getResourcesHandler().getResource("arrow_left").getResource();
        this.returnButton = new CustomIconButton(iconX, iconY, 21, 21, arrowLeft, 16, 16, (b) -> {
            // Returns to the screen passed to the constructor, such as the DailyMissionScreen that
            // opened this one.
            this.f_96541_.m_91152_(this.getParent());
        });
        this.m_142416_(this.returnButton);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Título centrado
        int middleWidth = this.f_96543_/2;
        int startHeight = 50;
        // Drawn before super's render, so anything the base paints afterwards is layered on top of
        // the title.
        guiGraphics.m_280137_(this.f_96547_, TITLE_TEXT, middleWidth, startHeight, 0xFFFFFF);
        
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    public CustomIconButton getReturnButton() {
        return returnButton;
    }
}
