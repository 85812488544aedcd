/*
 * Carries one new mission or crafting entry from an operator's client to the server, where it is
 * checked, saved into MissionSavedData and broadcast. A client builds the packet through forMision
 * or forCrafteo, which fill the fields of the other kind with nulls and zeros. encode and decode
 * write and read every field in one fixed order, turning null strings into empty strings and back.
 * handle then checks the sender, title and item ids, builds a MissionEntry, stores it under the
 * section key, and sends the full entry map to every player.
 */
package me.dortanix.randommenu.network;

import java.util.function.Supplier;

import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.missions.MissionSavedData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client -> server: un player con OP agrega una MISION nueva (item requisito
 * -> recompensa) o un CRAFTEO nuevo (grilla 3x3 + output) a una seccion.
 * Hay un metodo estatico de creacion para cada caso.
 */
public class AddMissionEntryPacket {

    /**
     * Section the entry is added to; handle passes it unchanged to MissionSavedData.addEntry.
     */
    private final String sectionKey;
    // "mision" o "crafteo", para que el server sepa que campos leer
    private final String kind;

    /**
     * Trimmed by handle, where a null or blank title rejects the whole packet.
     */
    private final String title;
    private final String description;

    // usado solo para kind=mision
    private final String requirementItemId; // nullable
    /**
     * Zero when sent by forCrafteo; for a mision, handle raises any value below 1 to 1.
     */
    private final int requirementCount;
    private final String rewardItemId;
    private final int rewardCount;

    // usado solo para kind=crafteo
    private final String[] gridItemIds;
    private final String outputItemId;
    private final int outputCount;

    public AddMissionEntryPacket(String sectionKey, String kind, String title, String description,
                                 String requirementItemId, int requirementCount,
                                 String rewardItemId, int rewardCount,
                                 String[] gridItemIds, String outputItemId, int outputCount) {
        this.sectionKey = sectionKey;
        this.kind = kind;
        this.title = title;
        this.description = description;
        this.requirementItemId = requirementItemId;
        this.requirementCount = requirementCount;
        this.rewardItemId = rewardItemId;
        this.rewardCount = rewardCount;
        // A null grid becomes nine null cells, so encode can still write nine strings, each sent
        // as an empty string.
        this.gridItemIds = gridItemIds == null ? new String[9] : gridItemIds;
        this.outputItemId = outputItemId;
        this.outputCount = outputCount;
    }

    /**
     * The grid is nine nulls and the output is null with count 0, which go over the wire as empty
     * strings and a zero.
     */
    public static AddMissionEntryPacket forMision(String sectionKey, String title, String description,
                                                  String requirementItemId, int requirementCount,
                                                  String rewardItemId, int rewardCount) {
        return new AddMissionEntryPacket(sectionKey, MissionEntry.KIND_MISION, title, description,
                requirementItemId, requirementCount, rewardItemId, rewardCount,
                new String[9], null, 0);
    }

    /**
     * Requirement and reward are null with counts 0, so after decode the item checks in handle
     * skip them.
     */
    public static AddMissionEntryPacket forCrafteo(String sectionKey, String title, String description,
                                                   String[] gridItemIds, String outputItemId, int outputCount) {
        return new AddMissionEntryPacket(sectionKey, MissionEntry.KIND_CRAFTEO, title, description,
                null, 0, null, 0, gridItemIds, outputItemId, outputCount);
    }

    /**
     * The write order must match decode field for field, or every later value is read from the
     * wrong place; null strings are written as empty strings.
     */
    public static void encode(AddMissionEntryPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.sectionKey);
        buf.m_130070_(packet.kind);
        buf.m_130070_(packet.title);
        buf.m_130070_(packet.description);
        buf.m_130070_(packet.requirementItemId == null ? "" : packet.requirementItemId);
        buf.m_130130_(packet.requirementCount);
        buf.m_130070_(packet.rewardItemId == null ? "" : packet.rewardItemId);
        buf.m_130130_(packet.rewardCount);
        for (int i = 0; i < 9; i++) {
            buf.m_130070_(packet.gridItemIds[i] == null ? "" : packet.gridItemIds[i]);
        }
        buf.m_130070_(packet.outputItemId == null ? "" : packet.outputItemId);
        buf.m_130130_(packet.outputCount);
    }

    public static AddMissionEntryPacket decode(FriendlyByteBuf buf) {
        String sectionKey = buf.m_130277_();
        String kind = buf.m_130277_();
        String title = buf.m_130277_();
        String description = buf.m_130277_();
        String requirementItemId = emptyToNull(buf.m_130277_());
        int requirementCount = buf.m_130242_();
        String rewardItemId = emptyToNull(buf.m_130277_());
        int rewardCount = buf.m_130242_();
        String[] grid = new String[9];
        for (int i = 0; i < 9; i++) {
            // Grid cells are kept as read, so an empty cell arrives as an empty string, not null,
            // unlike requirement, reward and output.
            grid[i] = buf.m_130277_();
        }
        String outputItemId = emptyToNull(buf.m_130277_());
        int outputCount = buf.m_130242_();
        return new AddMissionEntryPacket(sectionKey, kind, title, description,
                requirementItemId, requirementCount, rewardItemId, rewardCount,
                grid, outputItemId, outputCount);
    }

    /**
     * The queued work runs its checks in order (sender present, permission, title, requirement
     * item, reward item), and the first one that fails replies to the sender and stops before
     * anything is saved or sent.
     */
    public static void handle(AddMissionEntryPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;
            // Every change in this handler sits behind the check called with 2; a sender who fails
            // it only gets the operator-permission reply.
            if (!sender.m_20310_(2)) {
                sender.m_213846_(Component.m_237113_("§cNecesitas permisos de operador para agregar misiones/crafteos."));
                return;
            }

            String title = packet.title == null ? "" : packet.title.trim();
            if (title.isEmpty()) {
                sender.m_213846_(Component.m_237113_("§cPonele un texto/nombre."));
                return;
            }

            // A crafteo packet carries empty strings for both ids, which decode turns into null,
            // so these two checks only act on misiones.
            if (packet.requirementItemId != null && !isValidItem(packet.requirementItemId)) {
                sender.m_213846_(Component.m_237113_("§cEl item requisito no existe."));
                return;
            }
            if (packet.rewardItemId != null && !isValidItem(packet.rewardItemId)) {
                sender.m_213846_(Component.m_237113_("§cEl item recompensa no existe."));
                return;
            }

            MissionEntry entry;
            // Any kind other than the crafteo constant, including an unknown string, builds a
            // mision; counts below 1 are raised, so requirementCount 0 becomes 1 and rewardCount
            // -3 becomes 1.
            if (MissionEntry.KIND_CRAFTEO.equals(packet.kind)) {
                entry = MissionEntry.newCrafteo(title, packet.description, packet.gridItemIds, packet.outputItemId, packet.outputCount);
            } else {
                entry = MissionEntry.newMision(title, packet.description,
                        packet.requirementItemId, Math.max(1, packet.requirementCount),
                        packet.rewardItemId, Math.max(1, packet.rewardCount));
            }

            MinecraftServer server = sender.m_20194_();
            MissionSavedData data = MissionSavedData.get(server);
            data.addEntry(packet.sectionKey, entry);

            // The whole map of every section goes to all players, not just the new entry, because
            // the client replaces its copy in full.
            NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                    new SyncMissionEntriesPacket(data.getAllEntries()));
        });
        ctx.setPacketHandled(true);
    }

    /**
     * True only when the id parses as a ResourceLocation and the check on the item registry
     * accepts it; an id that makes the constructor throw is reported as false.
     */
    private static boolean isValidItem(String id) {
        if (id == null) return false;
        try {
            return BuiltInRegistries.f_257033_.m_7804_(new ResourceLocation(id));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Undoes encode's null-to-empty step: both null and "" come back as null.
     */
    private static String emptyToNull(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }
}
