/*
 * Editor screen where the user lays out a 3x3 recipe and a result item without using real
 * inventory items, names it, sets a count and saves. Clicking a cell or the result slot opens
 * ItemPickerScreen, whose callback writes the chosen item into grid or outputItem before switching
 * back here; since init runs again on return, the text fields are rebuilt from nameValue and
 * countValue. Saving validates the input, turns items into registry id strings, sends a
 * CreateRecipePacket to the server, passes a SavedCraft to the optional onSaved callback and
 * returns to the parent screen.
 */
package me.dortanix.randommenu.client.screens.crafting;

import java.util.function.Consumer;

import me.dortanix.randommenu.client.screens.missions.MissionScreen;
import me.dortanix.randommenu.network.CreateRecipePacket;
import me.dortanix.randommenu.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Editor VISUAL de crafteo 3x3 (estilo workbench del juego, pero SIN tomar items
 * de verdad: configurar un crafteo no gasta nada del inventario del jugador).
 *
 * Click izquierdo en una celda o en el slot resultado abre el selector de items
 * para elegir el item de ese slot.
 */
public class CraftBuilderScreen extends MissionScreen {

    /**
     * Distance between slot origins in pixels; each slot's hit box is 18 pixels, leaving a 6-pixel
     * gap.
     */
    private static final int CELL = 24;

    /** Item elegido por celda; null = celda vacia. */
    private final Item[] grid = new Item[9];
    /**
     * Result item; null until picked, and save refuses to continue while it is null.
     */
    private Item outputItem;

    private final Consumer<SavedCraft> onSaved;

    /**
     * Handed to onSaved: gridItemIds holds nine ids in row-major order, with an empty string for
     * an empty cell.
     */
    public record SavedCraft(String name, String[] gridItemIds, String outputItemId, int outputCount) {}

    /**
     * The text is kept here and not only in the EditBoxes because init creates new boxes each time
     * it runs, such as after returning from the item picker.
     */
    private String nameValue = "";
    private String countValue = "1";
    private String errorMessage;
    private EditBox nameInput;
    private EditBox countInput;

    public CraftBuilderScreen(Screen parent, Consumer<SavedCraft> onSaved) {
        super(Component.m_237113_("Crear Crafteo"), parent);
        this.onSaved = onSaved;
    }

    @Override
    protected void m_7856_() {
        int gridLeft = gridLeft();

        this.nameInput = new EditBox(this.f_96547_, gridLeft, this.f_96544_ - 50, 140, 20,
                Component.m_237113_("Nombre"));
        this.nameInput.m_94199_(32);
        nameInput.m_94144_(nameValue);
        nameInput.m_94151_(v -> nameValue = v);
        this.m_142416_(this.nameInput);

        this.countInput = new EditBox(this.f_96547_, gridLeft + 150, this.f_96544_ - 50, 40, 20,
                Component.m_237113_("Cantidad"));
        this.countInput.m_94199_(2);
        countInput.m_94144_(countValue);
        // Accepts only empty text or one or two digits, so any parsed count is at most 99; empty
        // text is handled in save.
        countInput.m_94153_(v -> v.isEmpty() || v.matches("[0-9]{1,2}"));
        countInput.m_94151_(v -> countValue = v);
        this.m_142416_(this.countInput);

        this.m_142416_(Button.m_253074_(Component.m_237113_("§aGuardar crafteo"), b -> save())
                .m_252987_(gridLeft + 200, this.f_96544_ - 50, 140, 20)
                .m_253136_());

        // Cancel returns to the parent without sending anything or calling onSaved.
        this.m_142416_(Button.m_253074_(Component.m_237113_("§cCancelar"),
                        b -> this.f_96541_.m_91152_(getParent()))
                .m_252987_(gridLeft, this.f_96544_ - 26, 100, 20)
                .m_253136_());
    }

    /**
     * Stops at the first failed check and leaves the message in errorMessage, which render shows
     * above the fields.
     */
    private void save() {
        errorMessage = null;
        String name = nameValue.trim();
        if (name.isEmpty()) {
            errorMessage = "Ponele un nombre al crafteo.";
            return;
        }
        if (outputItem == null) {
            errorMessage = "Elegi el item resultado (cuadrado de la derecha).";
            return;
        }
        int count;
        try {
            // An empty or blank count field throws NumberFormatException and falls back to 1; the
            // input filter rules out other non-digit text.
            count = Integer.parseInt(countValue.trim());
        } catch (NumberFormatException e) {
            count = 1;
        }

        String[] gridIds = new String[9];
        for (int i = 0; i < 9; i++) {
            // Index row * 3 + col, so the top-right cell is 2 and row 1, col 2 is 5; each id is
            // the item's registry key, such as minecraft:stick.
            gridIds[i] = grid[i] == null ? "" : BuiltInRegistries.f_257033_.m_7981_(grid[i]).toString();
        }
        String outputId = BuiltInRegistries.f_257033_.m_7981_(outputItem).toString();

        // Envia la receta al servidor.
        NetworkHandler.CHANNEL.sendToServer(new CreateRecipePacket(gridIds, outputId, count, name));
        // The packet is sent whether or not a callback was given.
        if (onSaved != null) {
            onSaved.accept(new SavedCraft(name, gridIds, outputId, count));
        }
        this.f_96541_.m_91152_(getParent());
    }

    /**
     * The grid starts 220 pixels left of the centre.
     */
    private int gridLeft() {
        return this.f_96543_ / 2 - 220;
    }

    private int outputX() {
        // The result slot sits right of the grid: three cells span 72 pixels plus a 60-pixel gap
        // for the arrow, so with width 480 the grid starts at 20 and the result at 152.
        return gridLeft() + CELL * 3 + 60;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Background is drawn first, and super.render at the end draws the fields and buttons on
        // top of the slots.
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        int gridTop = 50;
        int gridLeft = gridLeft();

        guiGraphics.m_280137_(this.f_96547_, "§bCrafteo funcional (3x3) - se puede craftear de verdad en el juego", centerX, 20, 0xFFFFFF);

        // Grilla 3x3
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int x = gridLeft + col * CELL;
                int y = gridTop + row * CELL;
                drawSlot(guiGraphics, x, y, grid[row * 3 + col], mouseX, mouseY);
            }
        }

        // Flecha ->
        guiGraphics.m_280056_(this.f_96547_, "§7->", gridLeft + CELL * 3 + 25, gridTop + CELL + 4, 0xAAAAAA, false);

        // Slot resultado
        int outY = gridTop + CELL;
        drawSlot(guiGraphics, outputX(), outY, outputItem, mouseX, mouseY);

        // Labels
        guiGraphics.m_280056_(this.f_96547_, "§7Nombre:", gridLeft, this.f_96544_ - 62, 0xAAAAAA, false);
        guiGraphics.m_280056_(this.f_96547_, "§7Cant.:", gridLeft + 150, this.f_96544_ - 62, 0xAAAAAA, false);

        if (errorMessage != null) {
            guiGraphics.m_280137_(this.f_96547_, "§c" + errorMessage, centerX, this.f_96544_ - 78, 0xFF5555);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    private void drawSlot(GuiGraphics guiGraphics, int x, int y, Item item, int mouseX, int mouseY) {
        // The hit box is 18x18 from the slot origin, the frame fills 20x20 reaching one pixel
        // outside it, and the item is drawn one pixel in.
        boolean hovered = mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
        guiGraphics.m_280509_(x - 1, y - 1, x + 19, y + 19, hovered ? 0xFF5A5A5A : 0xFF3A3A3A);
        if (item != null) {
            guiGraphics.m_280480_(new ItemStack(item), x + 1, y + 1);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks pick slots, and this geometry (top 50, CELL spacing, 18-pixel boxes)
        // must match render or clicks would land on the wrong slot.
        if (button == 0) {
            int gridTop = 50;
            int gridLeft = gridLeft();
            // Celdas de la grilla
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    int x = gridLeft + col * CELL;
                    int y = gridTop + row * CELL;
                    if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                        int slotIndex = row * 3 + col;
                        // slotIndex is a fresh variable on each pass, so the picker's callback
                        // writes into the cell that was clicked.
                        this.f_96541_.m_91152_(new ItemPickerScreen(this, picked -> grid[slotIndex] = picked));
                        return true;
                    }
                }
            }
            // Slot resultado
            int outX = outputX();
            int outY = gridTop + CELL;
            if (mouseX >= outX && mouseX < outX + 18 && mouseY >= outY && mouseY < outY + 18) {
                this.f_96541_.m_91152_(new ItemPickerScreen(this, picked -> outputItem = picked));
                return true;
            }
        }
        // Clicks outside every slot fall through to the fields and buttons.
        return super.m_6375_(mouseX, mouseY, button);
    }
}
