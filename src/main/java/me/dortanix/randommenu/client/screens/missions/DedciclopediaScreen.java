/*
 * Draws a row of seven card slots just below the content start. Each slot shows a locked texture,
 * or for a filled slot an unlocked texture, that slot's item icon and an info icon. Slot contents
 * come from the static UNLOCKED array, where null means locked. Hovering a locked card or an
 * unlocked card's info icon picks one tooltip, which is drawn after the loop so it lies over all
 * cards.
 */
package me.dortanix.randommenu.client.screens.missions;

import me.dortanix.randommenu.RandomMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Simula una Dedciclopedia con 7 tarjetas alineadas horizontalmente.
 */
public class DedciclopediaScreen extends BookSubScreen {

    private static final int CARD_COUNT = 7;
    private static final int CARD_SIZE = 28; // px
    private static final int CARD_GAP = 6;   // px
    private static final int INFO_ICON_SIZE = 10;

    // Tarjetas desbloqueadas; las posiciones vacías se muestran bloqueadas
    private static final DedciclopediaCard[] UNLOCKED = new DedciclopediaCard[CARD_COUNT];

    public DedciclopediaScreen(Screen parent) {
        super("Dedciclopedia", parent, "yellow_book", 32, 32, "§e§lDedciclopedia");
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, int centerX, int contentStartY) {
        ResourceLocation bloqueada = RandomMenu.getResourcesHandler().getResource("tarjeta_bloqueada").getResource();
        ResourceLocation desbloqueada = RandomMenu.getResourcesHandler().getResource("tarjeta").getResource();
        ResourceLocation info = RandomMenu.getResourcesHandler().getResource("informacion").getResource();

        // Seven 28-pixel cards plus six 6-pixel gaps give 196 + 36 = 232 pixels, so startX is
        // centerX - 116 and each card starts 34 pixels after the previous one.
        int totalWidth = CARD_COUNT * CARD_SIZE + (CARD_COUNT - 1) * CARD_GAP;
        int startX = centerX - totalWidth / 2;
        int y = contentStartY + 10;

        String tooltip = null;

        for (int i = 0; i < CARD_COUNT; i++) {
            int x = startX + i * (CARD_SIZE + CARD_GAP);
            // The length check keeps the loop inside the array if it were shorter than CARD_COUNT;
            // missing or null slots draw as locked.
            DedciclopediaCard card = i < UNLOCKED.length ? UNLOCKED[i] : null;

            if (card == null) {
                // Tarjeta bloqueada (28x28)
                guiGraphics.m_280163_(bloqueada, x, y, 0, 0, CARD_SIZE, CARD_SIZE, CARD_SIZE, CARD_SIZE);
                boolean hovered = mouseX >= x && mouseX < x + CARD_SIZE && mouseY >= y && mouseY < y + CARD_SIZE;
                // Later hovered cards would overwrite earlier ones, but the boxes are separated by
                // gaps, so at most one matches.
                if (hovered) tooltip = "§7Tarjeta bloqueada";
            } else {
                // Tarjeta desbloqueada
                guiGraphics.m_280163_(desbloqueada, x, y, 0, 0, CARD_SIZE, CARD_SIZE, CARD_SIZE, CARD_SIZE);

                // Mob centrado (16x16)
                if (card.mobItem() != null) {
                    // x + 14 - 8 centers the 16-pixel item icon horizontally, 4 pixels below the
                    // card top.
                    int mobX = x + (CARD_SIZE / 2) - 8;
                    int mobY = y + 4;
                    guiGraphics.m_280480_(new ItemStack(card.mobItem()), mobX, mobY);
                }

                // Ícono de información (10x10) centrado en la parte inferior con margen 3
                int infoX = x + (CARD_SIZE / 2) - (INFO_ICON_SIZE / 2);
                // With a 28-pixel card and a 10-pixel icon, the info icon lands at x + 9, y + 15,
                // leaving 3 pixels below it.
                int infoY = y + CARD_SIZE - INFO_ICON_SIZE - 3;
                guiGraphics.m_280163_(info, infoX, infoY, 0, 0, INFO_ICON_SIZE, INFO_ICON_SIZE, INFO_ICON_SIZE, INFO_ICON_SIZE);
                boolean infoHovered = mouseX >= infoX && mouseX < infoX + INFO_ICON_SIZE && mouseY >= infoY && mouseY < infoY + INFO_ICON_SIZE;
                // Only the info icon, not the whole unlocked card, triggers the description
                // tooltip.
                if (infoHovered) tooltip = "§f" + card.description();
            }
        }

        // Tooltip simple si corresponde
        if (tooltip != null) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(tooltip), mouseX, mouseY);
        }
    }

    /**
     * Holds the item shown on an unlocked card and the text of its info tooltip; a null item
     * leaves only the card and the info icon.
     */
    private static record DedciclopediaCard(Item mobItem, String description) {}
}
