/*
 * Watches client ticks on the Forge bus, on the client side only, and shows a new
 * MissionMainScreen with no parent screen while the check on ClientSetup's menu key keeps
 * returning true.
 */
package me.dortanix.randommenu.client;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.client.screens.missions.MissionMainScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Abre el menu principal con la tecla M (OPEN_MENU_KEY de ClientSetup).
 */
@Mod.EventBusSubscriber(modid = RandomMenu.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class KeyInputHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // This is a while rather than an if, so the check runs again after each screen is set and
        // repeats until it returns false.
        while (ClientSetup.OPEN_MENU_KEY.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new MissionMainScreen(null));
        }
    }
}
