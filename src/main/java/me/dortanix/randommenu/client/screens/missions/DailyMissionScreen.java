/*
 * Shows the daily missions book screen with its title banner, and adds a right-arrow button that
 * opens the global missions screen. The arrow is built in the init override after the base setup,
 * and it passes this screen as parent so the global screen's return arrow comes back here.
 */
package me.dortanix.randommenu.client.screens.missions;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.client.screens.buttons.CustomIconButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

public class DailyMissionScreen extends BookSubScreen {

    private CustomIconButton nextButton;

    public DailyMissionScreen(Screen parent) {
        super("Misiones", parent, "cyan_book", 32, 32, "§b§lMisiones");
        this.setTitleBanner("banner_misiones_diarias", 1024, 394, 220);
    }

    @Override
    protected void m_7856_() {
        // Base setup runs first, then the arrow is placed from the screen's current width and
        // height each time this runs.
        super.m_7856_();
        
        // Botón para ir a misiones globales (abajo, a la derecha del centro)
        int iconY = this.f_96544_ - 30;
        // The arrow sits 30 pixels above the bottom and 65 to the right of center; on a 400-wide
        // screen it starts at x 265.
        int nextIconX = (this.f_96543_ / 2) + 65;
        ResourceLocation arrowRight = RandomMenu.getResourcesHandler().getResource("arrow_right").getResource();
        this.nextButton = new CustomIconButton(nextIconX, iconY, 21, 21, arrowRight, 16, 16, (b) -> {
            // Passing this screen as parent lets GlobalMissionScreen's return button reopen it.
            this.f_96541_.m_91152_(new GlobalMissionScreen(this));
        });
        this.m_142416_(this.nextButton);
    }

    public CustomIconButton getNextButton() {
        return nextButton;
    }
}
