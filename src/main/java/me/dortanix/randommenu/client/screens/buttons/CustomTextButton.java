/*
 * Client-only button that skips the standard button background and draws only its label, without
 * shadow, at its top-left corner and an optional scale; the shorter constructor uses scale 1. The
 * click area stays the full width and height.
 */
package me.dortanix.randommenu.client.screens.buttons;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CustomTextButton extends Button {
    private final Font font;
    private final Component message;
    private final float scale;

    public CustomTextButton(float scale, int x, int y, int width, int height, Component message, OnPress onPress, Font font) {
        super(x, y, width, height, message, onPress, f_252438_);
        this.font = font;
        this.message = message;
        this.scale = scale;
    }

    public CustomTextButton(int x, int y, int width, int height, Component message, OnPress onPress, Font font) {
        this(1.0F, x, y, width, height, message, onPress, font);
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        PoseStack poseStack = guiGraphics.m_280168_();
        // Push and pop come in pairs so the scale applies only to this label and does not leak
        // into later rendering.
        poseStack.m_85836_();
        poseStack.m_85841_(this.scale, this.scale, 1.0F);
        // Scaling is about the origin, so positions are divided by scale to land back at the
        // button's corner: with scale 0.5 and x 100 the text is drawn at 200 in scaled space,
        // which is 100 on screen. The color is white with the widget alpha, rounded up, in the top
        // byte, so alpha 1.0 gives 0xFFFFFFFF.
        guiGraphics.m_280614_(
                this.font,
                this.message,
                (int) (this.m_252754_() / this.scale),
                (int) (this.m_252907_() / this.scale),
                0xFFFFFF | (Mth.m_14167_(this.f_93625_ * 255.0F) << 24),
                false
        );
        poseStack.m_85849_();
    }
}
