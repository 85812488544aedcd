// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Records a frame instead of drawing it: each call becomes a Draw at the coordinates that the pose
 * gives. A texture with no file at assets/<ns>/<path> on the classpath is recorded as missing.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Boolean> TEXTURE_FOUND = new HashMap<>();

    /** kind: texture, missing-texture, text, centered-text, fill, item, tooltip, background. */
    public record Draw(String kind, String text, int x, int y, int width, int height, int color) {
        @Override
        public String toString() {
            return kind + " \"" + text + "\" at " + x + "," + y
                    + (width != 0 || height != 0 ? " size " + width + "x" + height : "")
                    + (color != 0 ? String.format(" color %08X", color) : "");
        }
    }

    private final PoseStack pose = new PoseStack();
    private float alpha = 1f;
    public final List<Draw> drawn = new ArrayList<>();

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** setColor */
    public void m_280246_(float red, float green, float blue, float alpha) {
        this.alpha = alpha;
    }

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        texture(texture, x, y, width, height);
    }

    /** blit, stretching the region u,v,uWidth,vHeight over width x height */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        texture(texture, x, y, width, height);
    }

    private void texture(ResourceLocation texture, int x, int y, int width, int height) {
        boolean found = TEXTURE_FOUND.computeIfAbsent(texture, location -> GuiGraphics.class.getClassLoader()
                .getResource("assets/" + location.getNamespace() + "/" + location.getPath()) != null);
        add(found ? "texture" : "missing-texture", texture.toString(), x, y, pose.width(width), pose.height(height),
                Math.round(alpha * 255) << 24 | 0xFFFFFF);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        add("text", text, x, y, 0, 0, color);
        return x;
    }

    /** drawCenteredString: x is the centre of the text. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        add("centered-text", text, x, y, 0, 0, color);
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add("fill", "", x1, y1, pose.width(x2 - x1), pose.height(y2 - y1), color);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        add("item", itemText(stack), x, y, 16, 16, 0);
    }

    /** renderItemDecorations: the count, when more than one. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) {
            add("text", String.valueOf(stack.m_41613_()), x + 11, y + 9, 0, 0, 0xFFFFFF);
        }
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int x, int y) {
        add("tooltip", text.getString(), x, y, 0, 0, 0);
    }

    /** renderTooltip of an item: its name. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        add("tooltip", stack.getItem().m_41466_().getString(), x, y, 0, 0, 0);
    }

    public void background() {
        add("background", "", 0, 0, 0, 0, 0);
    }

    private static String itemText(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.getItem()) + " x" + stack.m_41613_();
    }

    private void add(String kind, String text, int x, int y, int width, int height, int color) {
        drawn.add(new Draw(kind, text, pose.x(x), pose.y(y), width, height, color));
    }
}
