/*
 * Listens on the Forge game event bus, on the client only, and calls MissionEntryStore.clear()
 * whenever the local player logs out, so the stored mission entries do not outlive the connection.
 */
package me.dortanix.randommenu.client;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.client.screens.missions.MissionEntryStore;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Limpia el cache de misiones del cliente al desconectarse.
 */
@Mod.EventBusSubscriber(modid = RandomMenu.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientNetworkHandler {

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        MissionEntryStore.clear();
    }
}
