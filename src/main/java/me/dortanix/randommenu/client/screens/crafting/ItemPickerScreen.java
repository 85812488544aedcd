/*
 * Searchable picker listing every registered item except air in a 9-column grid that scrolls by
 * whole rows with the mouse wheel. The full list is built once in the constructor; each change in
 * the search box rebuilds filtered and resets scrolling, render clamps scrollOffset and draws only
 * the visible rows, and mouseClicked repeats the same geometry to find the clicked item. A pick
 * passes the item to onPick and then switches back to the parent screen.
 */
package me.dortanix.randommenu.client.screens.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.dortanix.randommenu.client.screens.missions.MissionScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Selector de items con busqueda: grilla 9 columnas con scroll.
 * Click en un item -> onPick.accept(item) y vuelve a parent.
 */
public class ItemPickerScreen extends MissionScreen {

    private static final int COLUMNS = 9;
    private static final int CELL = 20;
    /**
     * Y of the first row; rows are CELL pixels apart and each item has a 16-pixel hit box.
     */
    private static final int GRID_TOP = 50;

    private final Consumer<Item> onPick;
    private final List<Item> allItems = new ArrayList<>();
    private final List<Item> filtered = new ArrayList<>();
    private EditBox searchBox;
    /**
     * Index of the first visible row, not of an item; the wheel can push it out of range and
     * render clamps it back.
     */
    private int scrollOffset = 0;

    public ItemPickerScreen(Screen parent, Consumer<Item> onPick) {
        super(Component.m_237113_("Elegir item"), parent);
        this.onPick = onPick;
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item == Items.f_41852_) continue; // aire
            allItems.add(item);
        }
        filtered.addAll(allItems);
    }

    @Override
    protected void m_7856_() {
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20, Component.m_237113_("Buscar"));
        // Filtering runs on every change of the text, not on Enter.
        searchBox.m_94151_(this::applyFilter);
        this.m_142416_(searchBox);
        // Starts with the search box focused so typing goes straight into it.
        this.m_264313_(searchBox);
    }

    private void applyFilter(String query) {
        // Case-insensitive substring match of the lowered query against the registry id or the
        // lowered display name; an empty or blank query keeps every item.
        String needle = query.trim().toLowerCase();
        filtered.clear();
        for (Item item : allItems) {
            String id = BuiltInRegistries.f_257033_.m_7981_(item).toString();
            String name = item.m_41466_().getString().toLowerCase();
            if (needle.isEmpty() || id.contains(needle) || name.contains(needle)) {
                filtered.add(item);
            }
        }
        // A new result list starts at the top row.
        this.scrollOffset = 0;
    }

    private int visibleRows() {
        // Rows fitting between GRID_TOP and a 24-pixel footer, at least one: height 240 gives (240
        // - 50 - 24) / 20 = 8 rows.
        return Math.max(1, (this.f_96544_ - GRID_TOP - 24) / CELL);
    }

    private int gridLeft() {
        // The grid is 180 pixels wide and centered, so width 480 puts it at 150.
        return this.f_96543_ / 2 - (COLUMNS * CELL) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        int gridLeft = gridLeft();
        int visibleRows = visibleRows();
        // Highest first row that still fills the view: 100 items make 12 rows, so with 8 visible
        // rows maxOffset is 4; fewer rows than fit gives 0.
        int maxOffset = Math.max(0, (int) Math.ceil(filtered.size() / (double) COLUMNS) - visibleRows);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
        int startIndex = scrollOffset * COLUMNS;

        String hoveredName = null;
        for (int row = 0; row < visibleRows; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int index = startIndex + row * COLUMNS + col;
                // Ends only the current row, but every later row also stops at once since its
                // indices are higher.
                if (index >= filtered.size()) break;
                Item item = filtered.get(index);
                int x = gridLeft + col * CELL;
                int y = GRID_TOP + row * CELL;
                guiGraphics.m_280480_(new ItemStack(item), x, y);
                boolean hovered = mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
                if (hovered) {
                    hoveredName = item.m_41466_().getString();
                }
            }
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.m_280137_(this.f_96547_, "§7Click para elegir §• Esc para cancelar §• rueda del mouse para scrollear",
                this.f_96543_ / 2, this.f_96544_ - 14, 0xAAAAAA);

        if (hoveredName != null) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(hoveredName), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int gridLeft = gridLeft();
            int visibleRows = visibleRows();
            // Relies on scrollOffset as last clamped by render, so hit boxes line up with what was
            // drawn.
            int startIndex = scrollOffset * COLUMNS;
            for (int row = 0; row < visibleRows; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    int index = startIndex + row * COLUMNS + col;
                    if (index >= filtered.size()) break;
                    int x = gridLeft + col * CELL;
                    int y = GRID_TOP + row * CELL;
                    if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                        onPick.accept(filtered.get(index));
                        this.f_96541_.m_91152_(getParent());
                        return true;
                    }
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves one row per wheel step whatever the delta size; a positive delta (wheel up) moves
        // toward the top. No bounds are applied here; render clamps the value.
        scrollOffset -= (int) Math.signum(delta);
        return true;
    }
}
