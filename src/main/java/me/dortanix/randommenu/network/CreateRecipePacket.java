/*
 * Lets an operator create a shaped 3x3 crafting recipe on the server from a client-side grid. The
 * packet carries nine grid item ids, an output id with count, and a recipe name. handle checks the
 * sender's permission, hands everything to RecipeWriter.writeShapedRecipe, and reports either its
 * error text or success back to the sender.
 */
package me.dortanix.randommenu.network;

import java.util.function.Supplier;

import me.dortanix.randommenu.crafting.RecipeWriter;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: crea un crafteo (en formato shaped 3x3) en el server a
 * partir de la grilla y el output que manda el jugador.
 */
public class CreateRecipePacket {

    /**
     * Must hold exactly nine ids: encode writes one string per element and decode always reads
     * nine.
     */
    private final String[] gridItemIds;
    private final String outputItemId;
    private final int count;
    /**
     * Passed to RecipeWriter and echoed in the success reply.
     */
    private final String recipeName;

    public CreateRecipePacket(String[] gridItemIds, String outputItemId, int count, String recipeName) {
        this.gridItemIds = gridItemIds;
        this.outputItemId = outputItemId;
        this.count = count;
        this.recipeName = recipeName;
    }

    /**
     * Null cells and a null output are written as empty strings, and decode keeps them that way,
     * so RecipeWriter receives "" for empty cells.
     */
    public static void encode(CreateRecipePacket packet, FriendlyByteBuf buf) {
        for (String id : packet.gridItemIds) {
            buf.m_130070_(id == null ? "" : id);
        }
        buf.m_130070_(packet.outputItemId == null ? "" : packet.outputItemId);
        buf.m_130130_(packet.count);
        buf.m_130070_(packet.recipeName);
    }

    public static CreateRecipePacket decode(FriendlyByteBuf buf) {
        String[] grid = new String[9];
        for (int i = 0; i < 9; i++) {
            grid[i] = buf.m_130277_();
        }
        String output = buf.m_130277_();
        int count = buf.m_130242_();
        String name = buf.m_130277_();
        return new CreateRecipePacket(grid, output, count, name);
    }

    public static void handle(CreateRecipePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;
            // Operators only.
            if (!sender.m_20310_(2)) {
                sender.m_213846_(Component.m_237113_("§cNecesitas permisos de operador para crear crafteos."));
                return;
            }
            String error = RecipeWriter.writeShapedRecipe(
                    sender.m_20194_(), packet.gridItemIds, packet.outputItemId, packet.count, packet.recipeName
            );
            // writeShapedRecipe returns null on success; any other value is the error text, sent
            // back with the same §c prefix the other error replies use.
            if (error != null) {
                sender.m_213846_(Component.m_237113_("§c" + error));
            } else {
                sender.m_213846_(Component.m_237113_("§aCrafteo \"" + packet.recipeName + "\" creado y activado en el server."));
            }
        });
        ctx.setPacketHandled(true);
    }
}
