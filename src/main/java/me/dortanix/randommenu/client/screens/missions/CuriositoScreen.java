/*
 * Shows the Curiosito book screen, which asks the player to find one item. It draws a prompt, the
 * item's icon, a tooltip while the cursor is over that icon, and a green or red line saying
 * whether the item is already held. The item is looked up by its fixed id on every frame, and the
 * title is built once in the constructor by coloring each letter in turn.
 */
package me.dortanix.randommenu.client.screens.missions;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Pantalla temática de Curiosito, reutilizando BookSubScreen con una tarea.
 */
public class CuriositoScreen extends BookSubScreen {

    /**
     * Fixed id of the required item; it is resolved through the registry on every render call
     * rather than cached.
     */
    private static final ResourceLocation TASK_ITEM_ID = new ResourceLocation("modminds", "motor_de_dilitio");

    public CuriositoScreen(Screen parent) {
        super("Curiosito", parent, "rainbow_book", 78, 80, buildRainbowTitle("Curiosito"));
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, int centerX, int contentStartY) {
        // Texto principal centrado
        guiGraphics.m_280137_(this.f_96547_, "§7¿Sos curioso, no?", centerX, contentStartY, 0xAAAAAA);

        // Objeto requerido (ícono real desde registry)
        Item item = BuiltInRegistries.f_257033_.m_7745_(TASK_ITEM_ID);
        ItemStack stack = new ItemStack(item);
        // Subtracting 8 centers the 16-pixel icon: with centerX 100 the icon spans x 92 to 107,
        // the same box the hover test below uses.
        int itemX = centerX - 8;
        int itemY = contentStartY + 16;
        guiGraphics.m_280480_(stack, itemX, itemY);
        guiGraphics.m_280370_(this.f_96547_, stack, itemX, itemY);

        // Tooltip si hover sobre el ítem
        boolean hovered = mouseX >= itemX && mouseX < itemX + 16 && mouseY >= itemY && mouseY < itemY + 16;
        if (hovered) {
            guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
        }

        // Indicación de posesión del objeto
        boolean hasItem = this.f_96541_.f_91074_ != null
                && this.f_96541_.f_91074_.m_150109_().m_36063_(new ItemStack(item));
        // When that client field is null the && stops before the inventory lookup, so the red
        // not-yet text is shown.
        String status = hasItem ? "§a✓ Lo tenes" : "§cAun no lo tenes";
        guiGraphics.m_280137_(this.f_96547_, status, centerX, itemY + 22, 0xFFFFFF);
    }

    /**
     * Prefixes every non-space character with the next of six color codes plus bold, so the nine
     * letters of "Curiosito" get the six codes in order and then the first three again; spaces are
     * copied plain and do not advance the color.
     */
    private static String buildRainbowTitle(String text) {
        String[] colors = new String[]{"§c", "§6", "§e", "§a", "§b", "§d"};
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : text.toCharArray()) {
            if (c != ' ') sb.append(colors[i++ % colors.length]).append("§l");
            sb.append(c);
        }
        return sb.toString();
    }
}
