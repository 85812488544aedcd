/*
 * Read-only full-screen view of a saved recipe taken from a MissionEntry, with the same 3x3 grid,
 * arrow and result slot layout as the builder but no slot clicks. Init turns the entry's item id
 * strings back into Item objects, leaving null for blank, malformed or unregistered ids, and
 * render shows a tooltip with the hovered item's name, plus the output count for the result slot.
 * One close button returns to the parent screen.
 */
package me.dortanix.randommenu.client.screens.crafting;

import me.dortanix.randommenu.client.screens.missions.MissionScreen;
import me.dortanix.randommenu.missions.MissionEntry;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Vista completa, de PANTALLA ENTERA, de un crafteo guardado: la misma grilla 3x3
 * + slot resultado que en el editor, pero solo lectura (para ver como se craftea).
 */
public class CraftteoViewScreen extends MissionScreen {

    private static final int CELL = 24;

    private final MissionEntry entry;
    private final Item[] grid = new Item[9];
    private Item outputItem;

    public CraftteoViewScreen(Screen parent, MissionEntry entry) {
        super(Component.m_237113_("Ver Crafteo"), parent);
        this.entry = entry;
    }

    @Override
    protected void m_7856_() {
        // Resolver items por id del registro (1 item por celda).
        String[] gridIds = entry.gridItemIds();
        // Reads at most nine ids; a shorter array leaves the remaining cells as they were, null on
        // first init.
        for (int i = 0; i < 9 && i < gridIds.length; i++) {
            grid[i] = resolveItem(gridIds[i]);
        }
        outputItem = resolveItem(entry.outputItemId());

        int gridLeft = gridLeft();
        this.m_142416_(Button.m_253074_(Component.m_237113_("§cCerrar"),
                        b -> this.f_96541_.m_91152_(getParent()))
                .m_252987_(gridLeft, this.f_96544_ - 30, 100, 20)
                .m_253136_());
    }

    private int gridLeft() {
        return this.f_96543_ / 2 - 220;
    }

    private int outputX() {
        return gridLeft() + CELL * 3 + 60;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        int gridTop = 50;
        int gridLeft = gridLeft();

        guiGraphics.m_280137_(this.f_96547_, "§b" + entry.title(), centerX, 20, 0xFFFFFF);
        guiGraphics.m_280137_(this.f_96547_, "§7Asi se craftea:", centerX, 34, 0xAAAAAA);

        String hoveredName = null;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int x = gridLeft + col * CELL;
                int y = gridTop + row * CELL;
                Item item = grid[row * 3 + col];
                drawSlot(guiGraphics, x, y, item);
                // Slot boxes do not overlap, so at most one cell matches the mouse.
                if (item != null && mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    hoveredName = item.m_41466_().getString();
                }
            }
        }

        // Flecha ->
        guiGraphics.m_280056_(this.f_96547_, "§7->", gridLeft + CELL * 3 + 25, gridTop + CELL + 4, 0xAAAAAA, false);

        // Slot resultado
        int outY = gridTop + CELL;
        int outX = outputX();
        drawSlot(guiGraphics, outX, outY, outputItem);
        if (outputItem != null && mouseX >= outX && mouseX < outX + 18 && mouseY >= outY && mouseY < outY + 18) {
            // For example an output of four diamonds shows "Diamond x4".
            hoveredName = outputItem.m_41466_().getString() + " x" + entry.outputCount();
        }

        // The tooltip is drawn after super.render so it appears above the close button.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        if (hoveredName != null) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(hoveredName), mouseX, mouseY);
        }
    }

    private void drawSlot(GuiGraphics guiGraphics, int x, int y, Item item) {
        guiGraphics.m_280509_(x - 1, y - 1, x + 19, y + 19, 0xFF3A3A3A);
        if (item != null) {
            guiGraphics.m_280480_(new ItemStack(item), x + 1, y + 1);
        }
    }

    private static Item resolveItem(String id) {
        // Null or blank ids mean an empty cell.
        if (id == null || id.isBlank()) return null;
        try {
            // Malformed ids make the ResourceLocation constructor throw, caught below; the
            // contains check keeps ids the registry lacks as null.
            ResourceLocation rl = new ResourceLocation(id);
            return BuiltInRegistries.f_257033_.m_7804_(rl) ? BuiltInRegistries.f_257033_.m_7745_(rl) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
