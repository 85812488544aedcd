/*
 * Lets a player claim a mission's reward, with the server deciding whether the claim is allowed.
 * The client sends only a section key and entry id, so encode and decode move just those two
 * strings. handle looks the entry up in MissionSavedData, refuses entries that are missing, not
 * misiones, already claimed by this player's UUID, or whose items do not resolve. It then counts
 * the requirement item in the inventory, gives the reward stack and records the claim for that
 * player.
 */
package me.dortanix.randommenu.network;

import java.util.function.Supplier;

import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.missions.MissionSavedData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: el jugador reclama una mision. La recompensa la da el
 * SERVER (no el cliente). Cada mision se puede reclamar una sola vez por
 * JUGADOR: si ya la reclamo, se avisa y no recibe nada.
 */
public class CompleteMissionPacket {

    /**
     * Together with entryId, must name an existing entry in MissionSavedData, or the claim is
     * refused.
     */
    private final String sectionKey;
    private final String entryId;

    public CompleteMissionPacket(String sectionKey, String entryId) {
        this.sectionKey = sectionKey;
        this.entryId = entryId;
    }

    public static void encode(CompleteMissionPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.sectionKey);
        buf.m_130070_(packet.entryId);
    }

    public static CompleteMissionPacket decode(FriendlyByteBuf buf) {
        String sectionKey = buf.m_130277_();
        String entryId = buf.m_130277_();
        return new CompleteMissionPacket(sectionKey, entryId);
    }

    /**
     * Each refusal sends a message and returns before the reward is created, so a player is only
     * marked as completed after the reward step has run.
     */
    public static void handle(CompleteMissionPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            MissionSavedData data = MissionSavedData.get(player.m_20194_());
            MissionEntry entry = data.findEntry(packet.sectionKey, packet.entryId);
            // Crafteo entries and entries lacking a requirement or reward are refused with the
            // same message as a missing entry.
            if (entry == null || !MissionEntry.KIND_MISION.equals(entry.kind()) || !entry.hasRequirementAndReward()) {
                player.m_213846_(Component.m_237113_(
                        "§cEsa mision ya no existe o no es valida, avisale a un admin."
                ));
                return;
            }

            // Una recompensa por jugador por mision, de una sola vez.
            if (data.hasCompleted(player.m_20148_(), entry.id())) {
                player.m_213846_(Component.m_237113_(
                        "§cYa reclamaste \"" + entry.title() + "\" antes. Solo se puede una vez por jugador."
                ));
                return;
            }

            Item requirementItem = resolveItem(entry.requirementItemId());
            Item rewardItem = resolveItem(entry.rewardItemId());
            // Either id can fail to resolve: unknown, malformed, or null; both are checked before
            // the inventory is scanned.
            if (requirementItem == null || rewardItem == null) {
                player.m_213846_(Component.m_237113_(
                        "§cEsta mision tiene un item invalido, avisale a un admin."
                ));
                return;
            }

            // Solo chequeamos el item REQUISITO en el inventario (no se consume).
            int have = 0;
            // Adds up the counts of every slot holding the requirement item, so stacks of 40 and
            // 30 give have = 70, enough for a requirementCount of 64.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(requirementItem)) {
                    have += stack.m_41613_();
                }
            }
            if (have < entry.requirementCount()) {
                // The reply shows the shortfall: requirementCount 64 with have 50 reports 14
                // missing.
                player.m_213846_(Component.m_237113_(
                        "§cTe faltan " + (entry.requirementCount() - have) + " de "
                                + requirementItem.m_41466_().getString()
                                + " para reclamar \"" + entry.title() + "\"."
                ));
                return;
            }

            ItemStack reward = new ItemStack(rewardItem, entry.rewardCount());
            // If the first inventory call returns false, the same reward stack goes to the second
            // call and the claim carries on.
            if (!player.m_150109_().m_36054_(reward)) {
                player.m_36176_(reward, false);
            }

            // Guardamos que reclamo esta mision, para que no pueda repetirla.
            data.markCompleted(player.m_20148_(), entry.id());

            player.m_213846_(Component.m_237113_(
                    "§aReclamaste \"" + entry.title() + "\"! Recibiste "
                            + entry.rewardCount() + "x " + rewardItem.m_41466_().getString()
                            + " §7(no perdiste el item requisito)."
            ));
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Returns null for a null id, for an id whose parse throws, or for one the registry check
     * rejects; otherwise returns the registered Item.
     */
    private static Item resolveItem(String id) {
        if (id == null) return null;
        try {
            ResourceLocation location = new ResourceLocation(id);
            return BuiltInRegistries.f_257033_.m_7804_(location) ? BuiltInRegistries.f_257033_.m_7745_(location) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
