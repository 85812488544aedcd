/*
 * Plays each feature of the mod from end to end. The host runs text commands such as key, click,
 * release, drag, type, give, op and restart on a 480x270 GUI. Each test then checks the open
 * screen, the draws of the last frame, the chat, the inventory, the server's saved entries and the
 * client's entry store. Every test starts on a new world folder from GameTest. A release with no
 * press before it moves the pointer, and that is how hovers, highlights and tooltips are reached.
 */
package me.dortanix.randommenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import me.dortanix.randommenu.client.screens.buttons.CustomTextButton;
import me.dortanix.randommenu.client.screens.crafting.CraftBuilderScreen;
import me.dortanix.randommenu.client.screens.crafting.CraftteoViewScreen;
import me.dortanix.randommenu.client.screens.crafting.ItemPickerScreen;
import me.dortanix.randommenu.client.screens.missions.CambiosDeDificultadScreen;
import me.dortanix.randommenu.client.screens.missions.CrafteosScreen;
import me.dortanix.randommenu.client.screens.missions.DailyMissionScreen;
import me.dortanix.randommenu.client.screens.missions.GlobalMissionScreen;
import me.dortanix.randommenu.client.screens.missions.MissionMainScreen;
import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.network.AddMissionEntryPacket;
import me.dortanix.randommenu.network.CompleteMissionPacket;
import me.dortanix.randommenu.network.CreateRecipePacket;
import me.dortanix.randommenu.network.NetworkHandler;
import me.dortanix.randommenu.network.RemoveMissionEntryPacket;
import me.dortanix.randommenu.network.SyncMissionEntriesPacket;
import me.dortanix.randommenu.network.UpdateMissionEntryPositionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import standin.Launcher;

/** One test a job of shared/JOBS.md, played as a player plays it. */
class JobsTest extends GameTest {

    /**
     * The channel's message types are compared as a list. The six packets must therefore stay
     * registered in exactly this order, and moving one fails the test.
     */
    @Test
    void loadConstructsTheModAndRegistersTheSixPacketsInOrder() throws Exception {
        assertInstanceOf(RandomMenu.class, Launcher.loadMod());
        assertNotNull(RandomMenu.getResourcesHandler());
        assertEquals(List.of(CreateRecipePacket.class, CompleteMissionPacket.class, AddMissionEntryPacket.class,
                        RemoveMissionEntryPacket.class, SyncMissionEntriesPacket.class,
                        UpdateMissionEntryPositionPacket.class),
                NetworkRegistry.channel(new ResourceLocation("randommenu:main")).messageTypes());
    }

    /**
     * With no screen open, one press of M is enough, and no frames need to pass before the main
     * menu is the current screen.
     */
    @Test
    void keyMOpensTheMainMenuInGame() throws Exception {
        run("key M");
        assertInstanceOf(MissionMainScreen.class, screen());
    }

    /**
     * After ten frames the menu draws seven textures, one of them the color wheel. Hovering the
     * orange book at 156,123 swaps in its contoured texture and shows its title. Escape leaves the
     * section, then E closes what is left, so no screen remains.
     */
    @Test
    void mainMenuShowsTheBooksHighlightsOneOpensItAndClosesWithE() throws Exception {
        run("key M", "frames 10");
        assertEquals(7, drawn("texture").size());
        assertTrue(shows("color_wheel"));
        run("release 156 123");
        assertTrue(shows("orange_book_contoured"));
        assertTrue(shows("§6§lCambios de Dificultad"));
        run("click 156 123");
        assertInstanceOf(CambiosDeDificultadScreen.class, screen());
        run("key ESCAPE", "key E");
        assertNull(screen());
    }

    /**
     * Visits each book in turn, using the wheel at 240,250 to return to the main menu each time.
     * The section at 324,126 shows the hovered item as missing until the give command, then as
     * owned, so it reads the inventory while it is open. From daily missions, 315,250 goes to the
     * global missions and 240,205 comes back.
     */
    @Test
    void sectionsShowTheirContentAndTheWheelGoesBack() throws Exception {
        openBook("156 123");
        assertTrue(shows("banner_cambios_de_dificultad"));
        run("click 240 250", "click " + BLUE_BOOK);
        assertTrue(shows("§9§lCrafteos"));
        run("click 240 250", "click 271 66");
        assertTrue(shows("§a§lNotificaciones"));
        run("click 240 250", "click 324 126", "release 240 168");
        assertTrue(shows("Aun no lo tenes"));
        assertTrue(drawn("tooltip").get(0).text().equals("Motor de Dilitio"));
        run("give modminds:motor_de_dilitio 1");
        assertTrue(shows("§a✓ Lo tenes"));
        run("click 240 250", "click 201 186", "release 130 150");
        assertEquals(7, drawn("texture").stream().filter(d -> d.text().endsWith("tarjeta_bloqueada.png")).count());
        assertEquals("§7Tarjeta bloqueada", drawn("tooltip").get(0).text());
        run("click 240 250", "click " + CYAN_BOOK);
        assertTrue(shows("banner_misiones_diarias"));
        run("click 315 250");
        assertInstanceOf(GlobalMissionScreen.class, screen());
        assertTrue(shows("§b§lMisiones Globales"));
        run("click 240 205");
        assertInstanceOf(DailyMissionScreen.class, screen());
        run("click 240 250");
        assertInstanceOf(MissionMainScreen.class, screen());
    }

    /**
     * Confirming at 160,160 with no text only shows an error. The filled form picks stone at
     * 158,58 for the requirement, replaces the count with 5, and picks diamond at 278,58 for the
     * reward. Confirming stores the mission, syncs one entry and closes both the form and the
     * option menu.
     */
    @Test
    void missionFormSendsTheMissionRefusesAnEmptyNameAndCancels() throws Exception {
        run("op on");
        openBook(CYAN_BOOK);
        run("click " + PLUS, "click " + MISSION_OPTION, "click 160 160");
        assertTrue(shows("Ponele un texto a la mision."));
        run("click 160 90", "type Junta piedra", "click 160 110", "click 158 58",
                "click 300 110", "key BACKSPACE", "type 5", "click 160 135", "click 278 58", "click 160 160");
        MissionEntry entry = stored("Misiones").get(0);
        assertEquals("Junta piedra", entry.title());
        assertEquals("minecraft:stone", entry.requirementItemId());
        assertEquals(5, entry.requirementCount());
        assertEquals("minecraft:diamond", entry.rewardItemId());
        assertEquals(1, onClient("Misiones").size());
        assertFalse(shows("§aConfirmar"));
        assertFalse(shows("Mision (con recompensa)"));
        // Choosing the option twice must still leave a single form, counted by its one Confirmar
        // label. Cancel at 250,160 closes the form without storing anything.
        run("click " + PLUS, "click " + MISSION_OPTION, "click " + MISSION_OPTION);
        assertEquals(1, drawn("centered-text").stream().filter(d -> d.text().equals("§aConfirmar")).count());
        run("click 160 90", "type Otra", "click 250 160");
        assertFalse(shows("§cCancelar"));
        assertEquals(1, stored("Misiones").size());
        // Clicking where the option sits while its menu is closed must not open a form.
        run("click " + MISSION_OPTION, "click " + PLUS);
        assertFalse(shows("§cCancelar"));
    }

    /**
     * The create button at 230,230 checks the name first and the result item second. Here "Mi
     * Pico!" becomes mi_pico_.json: the letters are lower-cased, and the space and the exclamation
     * mark each become an underscore. After saving, the screen returns to the crafting section and
     * the client receives the new circle.
     */
    @Test
    void craftBuilderChecksNameAndOutputThenSavesTheRecipeAndItsCircle() throws Exception {
        run("op on");
        openBook(BLUE_BOOK);
        run("click " + PLUS, "click " + CRAFT_OPTION, "click 230 230");
        assertInstanceOf(CraftBuilderScreen.class, screen());
        assertTrue(shows("Ponele un nombre al crafteo."));
        run("click 30 230", "type Mi Pico!", "click 230 230");
        assertTrue(shows("Elegi el item resultado"));
        run("click 29 59", "click 158 58", "click 161 83", "click 238 58",
                "click 180 230", "key BACKSPACE", "type 4", "click 230 230");
        assertInstanceOf(CrafteosScreen.class, screen());
        assertTrue(Files.exists(world.resolve("datapacks/randommenu_custom/data/randommenu/recipes/mi_pico_.json")));
        assertEquals(List.of("§aCrafteo \"Mi Pico!\" creado y activado en el server."), chat());
        MissionEntry entry = onClient("Crafteos").get(0);
        assertEquals("minecraft:stone", entry.gridItemIds()[0]);
        assertEquals("minecraft:iron_ingot", entry.outputItemId());
        assertEquals(4, entry.outputCount());
    }

    /**
     * Typing iron leaves one result, and picking it returns to the builder with that item drawn.
     * Escape from the picker opened at 29,83 returns to the builder unchanged, so only one item is
     * drawn.
     */
    @Test
    void itemPickerSearchesPicksAndEscapeGoesBack() throws Exception {
        run("op on");
        openBook(BLUE_BOOK);
        run("click " + PLUS, "click " + CRAFT_OPTION, "click 29 59");
        assertInstanceOf(ItemPickerScreen.class, screen());
        run("type iron");
        assertEquals(List.of("minecraft:iron_ingot x1"), drawn("item").stream().map(GuiGraphics.Draw::text).toList());
        run("click 158 58");
        assertInstanceOf(CraftBuilderScreen.class, screen());
        assertTrue(shows("minecraft:iron_ingot x1"));
        run("click 29 83", "key ESCAPE");
        assertInstanceOf(CraftBuilderScreen.class, screen());
        assertEquals(1, drawn("item").size());
    }

    /**
     * The player holds exactly the five stone required. After confirming at 240,165, slot 0 still
     * holds those five and the two diamonds land in slot 1, so claiming checks the requirement
     * without taking it.
     */
    @Test
    void claimingAMissionGivesTheRewardAndKeepsTheRequirement() throws Exception {
        addMission("Misiones", "Junta piedra", "minecraft:stone", 5, "minecraft:diamond", 2);
        run("give minecraft:stone 5");
        openBook(CYAN_BOOK);
        run("click " + FIRST_CIRCLE);
        assertTrue(shows("minecraft:stone x5"));
        assertTrue(shows("minecraft:diamond x2"));
        run("click 240 165");
        assertInstanceOf(DailyMissionScreen.class, screen());
        assertEquals("§aReclamaste \"Junta piedra\"! Recibiste 2x Diamond §7(no perdiste el item requisito).",
                chat().get(0));
        assertEquals("5x Stone", host.player.m_150109_().m_8020_(0).toString());
        assertEquals("2x Diamond", host.player.m_150109_().m_8020_(1).toString());
    }

    /**
     * Only cell 1 of the grid holds an item. Hovering it at 53,59 names the stick, hovering the
     * output at 161,83 adds the count, and 30,250 goes back.
     */
    @Test
    void clickingACrafteoShowsItsGridAndOutputReadOnly() throws Exception {
        run("op on");
        NetworkHandler.CHANNEL.sendToServer(AddMissionEntryPacket.forCrafteo("Crafteos", "Pico", "Pico",
                new String[]{"", "minecraft:stick", "", "", "", "", "", "", ""}, "minecraft:diamond", 3));
        run("op off");
        openBook(BLUE_BOOK);
        run("click " + FIRST_CIRCLE, "release 53 59");
        assertInstanceOf(CraftteoViewScreen.class, screen());
        assertTrue(shows("minecraft:stick x1"));
        assertEquals("Stick", drawn("tooltip").get(0).text());
        run("release 161 83");
        assertEquals("Diamond x3", drawn("tooltip").get(0).text());
        run("click 30 250");
        assertInstanceOf(CrafteosScreen.class, screen());
    }

    /**
     * A right click from someone who is not an operator changes neither the stored entries nor the
     * chat, so no packet reached the server. The same click from an operator removes the entry on
     * the server and, through the sync, on the client.
     */
    @Test
    void operatorRightClickDeletesACircleAndOthersSendNothing() throws Exception {
        addMission("Misiones", "Borrame", "minecraft:stone", 1, "minecraft:diamond", 1);
        openBook(CYAN_BOOK);
        run("click " + FIRST_CIRCLE + " right");
        assertEquals(1, stored("Misiones").size());
        assertTrue(chat().isEmpty());
        run("op on", "click " + FIRST_CIRCLE + " right");
        assertTrue(stored("Misiones").isEmpty());
        assertTrue(onClient("Misiones").isEmpty());
    }

    /**
     * Positions are stored as fractions of the screen: 120/480 = 0.25 and 135/270 = 0.5. The label
     * MO, the first two letters of the title upper-cased, is drawn in white four pixels above the
     * center, at 120,131.
     */
    @Test
    void operatorDragMovesACircleToItsFractionOfTheScreen() throws Exception {
        addMission("Misiones", "Movete", "minecraft:stone", 1, "minecraft:diamond", 1);
        openBook(CYAN_BOOK);
        run("op on", "press " + FIRST_CIRCLE, "drag 200 200", "drag 120 135", "release 120 135");
        MissionEntry entry = stored("Misiones").get(0);
        assertEquals(0.25f, entry.posX());
        assertEquals(0.5f, entry.posY());
        assertTrue(host.lastFrame.contains(new GuiGraphics.Draw("centered-text", "MO", 120, 131, 0, 0, 0xFFFFFF)));
    }

    /**
     * After a restart the client receives the entries on login, not only when one is added.
     * Logging out empties the client's copy.
     */
    @Test
    void loggingInAfterARestartGetsTheEntriesAndLoggingOutClearsThem() throws Exception {
        addMission("Misiones", "Despues", "minecraft:stone", 1, "minecraft:diamond", 1);
        run("restart");
        assertEquals("Despues", onClient("Misiones").get(0).title());
        run("logout");
        assertTrue(onClient("Misiones").isEmpty());
    }

    @Test
    void entriesAndClaimsSurviveARestart() throws Exception {
        addMission("Misiones", "Una vez", "minecraft:stone", 1, "minecraft:diamond", 1);
        run("give minecraft:stone 1");
        String id = stored("Misiones").get(0).id();
        NetworkHandler.CHANNEL.sendToServer(new CompleteMissionPacket("Misiones", id));
        run("restart", "give minecraft:stone 1");
        assertEquals(id, stored("Misiones").get(0).id());
        NetworkHandler.CHANNEL.sendToServer(new CompleteMissionPacket("Misiones", id));
        assertEquals("§cYa reclamaste \"Una vez\" antes. Solo se puede una vez por jugador.", chat().get(0));
    }

    /**
     * With f_93625_ at 0.5, the white text's color carries 0x80 as its high byte. The draw is
     * recorded at the button's own 101,41.
     */
    @Test
    void customTextButtonDrawsItsMessageAtItsPositionUnderItsScaleWithItsAlpha() {
        CustomTextButton button = new CustomTextButton(0.5F, 101, 41, 60, 10,
                Component.m_237113_("Hola"), b -> { }, host.client.font);
        button.f_93625_ = 0.5F;
        GuiGraphics graphics = new GuiGraphics();
        button.m_88315_(graphics, 0, 0, 1.0F);
        assertEquals(List.of(new GuiGraphics.Draw("text", "Hola", 101, 41, 0, 0, 0x80FFFFFF)), graphics.drawn);
    }
}
