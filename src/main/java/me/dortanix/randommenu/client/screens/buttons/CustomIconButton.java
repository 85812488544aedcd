/*
 * Client-only button with no label that draws one texture centered in its bounds, fully opaque
 * when highlighted and at 75% alpha otherwise. Clicks go through the normal Button handling with
 * the given press callback.
 */
package me.dortanix.randommenu.client.screens.buttons;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CustomIconButton extends Button {

    private final ResourceLocation icon;
    private final int iconWidth;
    private final int iconHeight;

    public CustomIconButton(int x, int y, int width, int height, ResourceLocation icon,
                            int iconWidth, int iconHeight, OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        this.icon = icon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Centers the icon in the button: a 20-wide button with a 16-wide icon gives drawX = x +
        // 2; integer division puts an odd leftover pixel on the right or bottom.
        int drawX = this.m_252754_() + (this.m_5711_() - iconWidth) / 2;
        int drawY = this.m_252907_() + (this.m_93694_() - iconHeight) / 2;
        // Icono semi transparente cuando no esta resaltado
        float alpha = this.m_274382_() ? 1.0F : 0.75F;
        // Tints following draws with the chosen alpha; the color is set back to opaque white after
        // the blit so later widgets are not drawn translucent.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        // The drawn region and the declared texture size are both iconWidth x iconHeight from
        // texture origin 0,0, so the whole image is mapped onto that area.
        guiGraphics.m_280163_(
                icon,
                drawX,
                drawY,
                0.0F,
                0.0F,
                iconWidth,
                iconHeight,
                iconWidth,
                iconHeight
        );
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
