/*
 * Sends each client packet straight through the channel and checks what the server does with it.
 * It reads the chat replies, the saved data, the entries synced back to the client store, and the
 * recipe files and selected packs. Each test covers one packet's checks and the order in which
 * they run.
 */
package me.dortanix.randommenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.network.AddMissionEntryPacket;
import me.dortanix.randommenu.network.CompleteMissionPacket;
import me.dortanix.randommenu.network.CreateRecipePacket;
import me.dortanix.randommenu.network.NetworkHandler;
import me.dortanix.randommenu.network.RemoveMissionEntryPacket;
import me.dortanix.randommenu.network.UpdateMissionEntryPositionPacket;

import net.minecraft.resources.ResourceLocation;

/** What the server does with each packet that a client sends, and the rules it checks. */
class ServerRulesTest extends GameTest {
    /**
     * A pickaxe shape in row order: stone in the two top-left cells and stick in the middle and
     * bottom of the center column.
     */
    private static final String[] PICKAXE = {"minecraft:stone", "minecraft:stone", "", "", "minecraft:stick", "",
            "", "minecraft:stick", ""};

    /**
     * Sends as the host's player, whose operator state at that moment decides what the server
     * accepts.
     */
    private void send(Object packet) {
        NetworkHandler.CHANNEL.sendToServer(packet);
    }

    /**
     * Four sends are refused, each with its own chat line and none stored: not an operator, a
     * blank title, an unknown requirement, and an invalid reward id. Then the title is trimmed,
     * and counts of 0 and −5 both become 1.
     */
    @Test
    void addingAnEntryChecksOperatorTitleAndItemsThenStoresAndSyncsIt() throws Exception {
        send(AddMissionEntryPacket.forMision("Misiones", "Nope", "", "minecraft:stone", 1, "minecraft:diamond", 1));
        run("op on");
        send(AddMissionEntryPacket.forMision("Misiones", "   ", "", "minecraft:stone", 1, "minecraft:diamond", 1));
        send(AddMissionEntryPacket.forMision("Misiones", "A", "", "minecraft:nada", 1, "minecraft:diamond", 1));
        send(AddMissionEntryPacket.forMision("Misiones", "A", "", "minecraft:stone", 1, "Not Valid!", 1));
        assertEquals(List.of("§cNecesitas permisos de operador para agregar misiones/crafteos.",
                "§cPonele un texto/nombre.", "§cEl item requisito no existe.", "§cEl item recompensa no existe."), chat());
        assertTrue(stored("Misiones").isEmpty());

        send(AddMissionEntryPacket.forMision("Misiones", " Cuenta ", "Junta piedra", "minecraft:stone", 0,
                "minecraft:diamond", -5));
        send(AddMissionEntryPacket.forCrafteo("Crafteos", "Pico", "De piedra", PICKAXE, "minecraft:diamond", 3));
        MissionEntry mission = onClient("Misiones").get(0);
        assertEquals("Cuenta", mission.title());
        assertEquals("Junta piedra", mission.description());
        assertEquals(1, mission.requirementCount());
        assertEquals(1, mission.rewardCount());
        MissionEntry crafteo = stored("Crafteos").get(0);
        assertTrue(crafteo.isCrafteo());
        assertEquals("De piedra", crafteo.description());
        assertEquals(List.of(PICKAXE), List.of(crafteo.gridItemIds()));
        assertEquals("minecraft:diamond", crafteo.outputItemId());
        assertEquals(3, crafteo.outputCount());
        assertEquals(1, onClient("Crafteos").size());
    }

    @Test
    void writingARecipeChecksTheOperatorThenWritesTheDatapackAndSelectsIt() throws Exception {
        // The world has another pack, which its owner disabled: it stays disabled.
        Files.createDirectories(world.resolve("datapacks/otro"));
        Files.writeString(world.resolve("datapacks/otro/pack.mcmeta"), "{}");
        run("restart");
        // Before the sends, the server's selection is set to vanilla alone.
        host.server.m_129861_(List.of("vanilla"));
        send(new CreateRecipePacket(PICKAXE, "minecraft:diamond", 2, "Pico"));
        run("op on");
        send(new CreateRecipePacket(PICKAXE, "", 1, "Pico"));
        send(new CreateRecipePacket(PICKAXE, "minecraft:diamond", 2, "Pico"));
        assertEquals(List.of("§cNecesitas permisos de operador para crear crafteos.", "§cElegi un item de resultado.",
                "§aCrafteo \"Pico\" creado y activado en el server."), chat());
        Path pack = world.resolve("datapacks/randommenu_custom");
        // The pattern follows the grid row by row with one letter per distinct ingredient. Here
        // stone, met first, is A and stick is B, giving "AA ", " B ", " B ".
        JsonObject recipe = JsonParser.parseString(
                Files.readString(pack.resolve("data/randommenu/recipes/pico.json"))).getAsJsonObject();
        assertEquals("minecraft:crafting_shaped", recipe.get("type").getAsString());
        assertEquals("[\"AA \",\" B \",\" B \"]", recipe.get("pattern").toString());
        assertEquals("{\"A\":{\"item\":\"minecraft:stone\"},\"B\":{\"item\":\"minecraft:stick\"}}",
                recipe.get("key").toString());
        assertEquals("{\"item\":\"minecraft:diamond\",\"count\":2}", recipe.get("result").toString());
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"pack_format\": 15"));
        // Only randommenu_custom is added to the selection, after vanilla.
        assertEquals(List.of("vanilla", "file/randommenu_custom"), List.copyOf(host.server.m_129891_().m_10523_()));
        assertEquals(List.of(new ResourceLocation("randommenu:pico")), host.server.recipes);
    }

    /**
     * The refusals come in this order: an unknown id, a crafteo, a nonexistent requirement item,
     * too few items, then an earlier claim. With 64 stone against the 70 required, the message
     * names 70 − 64 = 6. No stone is taken, so the diamond goes to slot 2.
     */
    @Test
    void claimingChecksTheEntryTheFirstClaimTheItemsAndTheCountInThatOrder() throws Exception {
        addMission("Misiones", "Junta", "minecraft:stone", 70, "minecraft:diamond", 1);
        String id = stored("Misiones").get(0).id();
        MissionEntry crafteo = MissionEntry.newCrafteo("Pico", "Pico", PICKAXE, "minecraft:diamond", 1);
        data().addEntry("Crafteos", crafteo);
        MissionEntry broken = MissionEntry.newMision("Rota", "Rota", "minecraft:gone", 1, "minecraft:diamond", 1);
        data().addEntry("Misiones", broken);
        send(new CompleteMissionPacket("Misiones", "nope"));
        send(new CompleteMissionPacket("Crafteos", crafteo.id()));
        send(new CompleteMissionPacket("Misiones", broken.id()));
        run("give minecraft:stone 64");
        send(new CompleteMissionPacket("Misiones", id));
        run("give minecraft:stone 6");
        send(new CompleteMissionPacket("Misiones", id));
        send(new CompleteMissionPacket("Misiones", id));
        assertEquals(List.of("§cEsa mision ya no existe o no es valida, avisale a un admin.",
                "§cEsa mision ya no existe o no es valida, avisale a un admin.",
                "§cEsta mision tiene un item invalido, avisale a un admin.",
                "§cTe faltan 6 de Stone para reclamar \"Junta\".",
                "§aReclamaste \"Junta\"! Recibiste 1x Diamond §7(no perdiste el item requisito).",
                "§cYa reclamaste \"Junta\" antes. Solo se puede una vez por jugador."), chat());
        assertEquals("64x Stone", host.player.m_150109_().m_8020_(0).toString());
        assertEquals("6x Stone", host.player.m_150109_().m_8020_(1).toString());
        assertEquals("1x Diamond", host.player.m_150109_().m_8020_(2).toString());
    }

    @Test
    void aRewardThatDoesNotFitIsDroppedAndStillCounts() throws Exception {
        addMission("Misiones", "Llena", "minecraft:stone", 1, "minecraft:diamond", 3);
        // 2304 stone fill all 36 main slots at 64 each, so the reward cannot be inserted and is
        // dropped. The claim is still recorded.
        run("give minecraft:stone 2304");
        send(new CompleteMissionPacket("Misiones", stored("Misiones").get(0).id()));
        assertEquals("3x Diamond", host.player.dropped.get(0).toString());
        assertTrue(data().hasCompleted(host.player.m_20148_(), stored("Misiones").get(0).id()));
    }

    @Test
    void removingAMissingEntryIsAnsweredAndSyncsNothing() throws Exception {
        addMission("Misiones", "Queda", "minecraft:stone", 1, "minecraft:diamond", 1);
        // The client copy is emptied first, so that any sync would show up.
        onClient("Misiones").clear();
        run("op on");
        send(new RemoveMissionEntryPacket("Misiones", "nope"));
        assertEquals(List.of("§cEsa mision/crafteo ya no existe."), chat());
        assertTrue(onClient("Misiones").isEmpty());
        assertEquals(1, stored("Misiones").size());
    }

    /**
     * Fractions outside 0 to 1 are clamped, so 1.3 becomes 1.0 and −0.2 becomes 0.0, and the entry
     * is marked as positioned. An unknown id or an unknown section sends no sync and no chat and
     * leaves posX at 1.0.
     */
    @Test
    void movingClampsToTheScreenAndAnUnknownIdChangesAndSendsNothing() throws Exception {
        addMission("Misiones", "Movete", "minecraft:stone", 1, "minecraft:diamond", 1);
        run("op on");
        send(new UpdateMissionEntryPositionPacket("Misiones", stored("Misiones").get(0).id(), 1.3f, -0.2f));
        MissionEntry moved = onClient("Misiones").get(0);
        assertTrue(moved.hasCustomPosition());
        assertEquals(1.0f, moved.posX());
        assertEquals(0.0f, moved.posY());
        onClient("Misiones").clear();
        send(new UpdateMissionEntryPositionPacket("Misiones", "nope", 0.5f, 0.5f));
        send(new UpdateMissionEntryPositionPacket("Otra", moved.id(), 0.5f, 0.5f));
        assertTrue(onClient("Misiones").isEmpty());
        assertTrue(chat().isEmpty());
        assertEquals(1.0f, stored("Misiones").get(0).posX());
    }
}
