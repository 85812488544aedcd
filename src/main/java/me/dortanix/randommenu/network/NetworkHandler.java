/*
 * Creates the mod's single network channel, registers its packet types, and pushes the full
 * mission list to each player as they log in. Every packet class in the package is registered here
 * with its encode, decode and handle methods. The same SyncMissionEntriesPacket sent at login is
 * what the add, remove and move handlers broadcast after each change, so a client's copy starts
 * full and is then replaced in full.
 */
package me.dortanix.randommenu.network;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.missions.MissionSavedData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers the mod's network packets, and syncs the entries to each player who logs in.
 */
@Mod.EventBusSubscriber(modid = RandomMenu.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both accept predicates require the exact string "1", so a client or server registering any
     * other version is refused by the channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("randommenu", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Never reset, so each message's id comes from its position in register: CreateRecipePacket 0
     * through UpdateMissionEntryPositionPacket 5.
     */
    private static int nextId = 0;

    private NetworkHandler() {
    }

    /**
     * Client and server must run this same sequence, because ids follow call order; inserting a
     * registration in the middle renumbers every later packet.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId++, CreateRecipePacket.class, CreateRecipePacket::encode, CreateRecipePacket::decode, CreateRecipePacket::handle);
        CHANNEL.registerMessage(nextId++, CompleteMissionPacket.class, CompleteMissionPacket::encode, CompleteMissionPacket::decode, CompleteMissionPacket::handle);
        CHANNEL.registerMessage(nextId++, AddMissionEntryPacket.class, AddMissionEntryPacket::encode, AddMissionEntryPacket::decode, AddMissionEntryPacket::handle);
        CHANNEL.registerMessage(nextId++, RemoveMissionEntryPacket.class, RemoveMissionEntryPacket::encode, RemoveMissionEntryPacket::decode, RemoveMissionEntryPacket::handle);
        CHANNEL.registerMessage(nextId++, SyncMissionEntriesPacket.class, SyncMissionEntriesPacket::encode, SyncMissionEntriesPacket::decode, SyncMissionEntriesPacket::handle);
        CHANNEL.registerMessage(nextId++, UpdateMissionEntryPositionPacket.class, UpdateMissionEntryPositionPacket::encode, UpdateMissionEntryPositionPacket::decode, UpdateMissionEntryPositionPacket::handle);
    }

    /**
     * Server side: a player who joins gets the full list of every section, the same packet that an
     * add, a removal or a move sends to everyone.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Filters to the server-side player and binds it, so the sync goes only to the player who
        // joined.
        if (event.getEntity() instanceof ServerPlayer player) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncMissionEntriesPacket(MissionSavedData.get(player.m_20194_()).getAllEntries()));
        }
    }
}
