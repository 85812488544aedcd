/*
 * Checks the rules beneath the playable features one by one: entries through buffers and NBT,
 * saved sections, positions and claims, recipe refusal and writing, counts and drags read from
 * screens, circle placement, picker filtering and scrolling, and unknown texture keys. Several
 * tests call the mod's classes directly instead of going through the host's commands.
 */
package me.dortanix.randommenu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import me.dortanix.randommenu.client.handlers.resources.ResourcesHandler;
import me.dortanix.randommenu.client.screens.crafting.ItemPickerScreen;
import me.dortanix.randommenu.client.screens.missions.MissionEntryStore;
import me.dortanix.randommenu.crafting.RecipeWriter;
import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.missions.MissionSavedData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import standin.Launcher;

/** The rules that the jobs rest on: entries, saved data, recipes, the section and the picker. */
class RulesTest extends GameTest {
    /**
     * A 3x3 grid in row order, with stone in the top-left cell, stick in the center and the other
     * cells empty.
     */
    private static final String[] GRID = {"minecraft:stone", "", "", "", "minecraft:stick", "", "", "", ""};

    /**
     * Writing and then reading must consume the buffer exactly, leaving zero bytes. Null item ids
     * come back as null. The two-cell grid comes back with nine cells: its null becomes an empty
     * string and seven empty strings are added.
     */
    @Test
    void entryTravelsInABufferWithNullIdsAsEmptyAndItsGridPaddedToNine() {
        MissionEntry entry = new MissionEntry("id", "T", "D", MissionEntry.KIND_CRAFTEO, null, 0, null, 0,
                new String[]{"minecraft:stone", null}, "minecraft:diamond", 2, true, 0.25f, 0.5f);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        entry.writeToBuf(buf);
        MissionEntry read = MissionEntry.readFromBuf(buf);
        assertEquals(0, buf.unwrap().readableBytes());
        assertEquals("id", read.id());
        assertTrue(read.isCrafteo());
        assertNull(read.requirementItemId());
        assertNull(read.rewardItemId());
        assertArrayEquals(new String[]{"minecraft:stone", "", "", "", "", "", "", "", ""}, read.gridItemIds());
        assertEquals("minecraft:diamond", read.outputItemId());
        assertEquals(2, read.outputCount());
        assertTrue(read.hasCustomPosition());
        assertEquals(0.5f, read.posY());
    }

    /**
     * A mission with no reward writes no RewardItem, RewardCount or OutputItem key, and reading it
     * gives those back as null. An eleven-cell grid is written whole as a list of NBT string tags
     * (type 8), but reading keeps only nine cells.
     */
    @Test
    void entryNbtLeavesOptionalKeysOutAndReadsNineGridCells() {
        MissionEntry mission = MissionEntry.newMision("M", "M", "minecraft:stone", 3, null, 7);
        CompoundTag tag = mission.toNbt();
        assertTrue(tag.m_128441_("RequirementCount"));
        assertFalse(tag.m_128441_("RewardItem"));
        assertFalse(tag.m_128441_("RewardCount"));
        assertFalse(tag.m_128441_("OutputItem"));
        MissionEntry back = MissionEntry.fromNbt(tag);
        assertEquals(mission.id(), back.id());
        assertEquals(3, back.requirementCount());
        assertNull(back.rewardItemId());
        assertNull(back.outputItemId());
        String[] eleven = new String[11];
        Arrays.fill(eleven, "minecraft:stick");
        CompoundTag crafteo = MissionEntry.newCrafteo("C", "C", eleven, "minecraft:diamond", 1).toNbt();
        assertEquals(11, crafteo.m_128437_("Grid", 8).size());
        assertEquals(9, MissionEntry.fromNbt(crafteo).gridItemIds().length);
    }

    /**
     * The title is trimmed and its first two characters are upper-cased. So "  hola " gives HO, a
     * one-letter title gives that letter, and a blank title gives a question mark.
     */
    @Test
    void shortLabelTakesTwoLettersOfTheTrimmedTitle() {
        assertEquals("HO", MissionEntry.newMision("  hola ", "", null, 1, null, 1).shortLabel());
        assertEquals("X", MissionEntry.newMision("x", "", null, 1, null, 1).shortLabel());
        assertEquals("?", MissionEntry.newMision("   ", "", null, 1, null, 1).shortLabel());
    }

    /**
     * Saving into an empty CompoundTag and loading it back keeps the sections in the order they
     * were added. It also keeps the moved crafteo's posY of 0.25 and the claim, which holds only
     * for that player and that entry.
     */
    @Test
    void savedDataKeepsSectionsPositionsAndEachPlayersClaims() {
        MissionSavedData data = new MissionSavedData();
        MissionEntry mission = MissionEntry.newMision("M", "M", "minecraft:stone", 1, "minecraft:diamond", 1);
        MissionEntry crafteo = MissionEntry.newCrafteo("C", "C", GRID, "minecraft:diamond", 1);
        data.addEntry("Misiones", mission);
        data.addEntry("Crafteos", crafteo);
        data.updatePosition("Crafteos", crafteo.id(), 0.5f, 0.25f);
        UUID player = UUID.randomUUID();
        data.markCompleted(player, mission.id());
        assertTrue(data.isDirty());
        MissionSavedData loaded = MissionSavedData.load(data.m_7176_(new CompoundTag()));
        assertEquals(List.of("Misiones", "Crafteos"), List.copyOf(loaded.getAllEntries().keySet()));
        assertEquals("M", loaded.findEntry("Misiones", mission.id()).title());
        assertEquals(0.25f, loaded.findEntry("Crafteos", crafteo.id()).posY());
        assertTrue(loaded.hasCompleted(player, mission.id()));
        assertFalse(loaded.hasCompleted(player, crafteo.id()));
        assertFalse(loaded.hasCompleted(UUID.randomUUID(), mission.id()));
    }

    /**
     * Each refusal returns a message instead of null: a blank output, an unknown output, an
     * invalid ingredient id, and a grid of only empty, null or blank cells. Grids shorter than
     * nine cells are accepted as input. No datapacks folder exists afterwards, so the checks end
     * before anything is written.
     */
    @Test
    void recipeWriterRefusesBadOutputsIngredientsAndAnEmptyGridBeforeWriting() {
        assertEquals("Elegi un item de resultado.", RecipeWriter.writeShapedRecipe(host.server, GRID, " ", 1, "a"));
        assertEquals("El item de resultado \"minecraft:nada\" no existe.",
                RecipeWriter.writeShapedRecipe(host.server, GRID, "minecraft:nada", 1, "a"));
        assertEquals("El ingrediente \"Mal Id\" no existe.", RecipeWriter.writeShapedRecipe(host.server,
                new String[]{"minecraft:stone", "Mal Id"}, "minecraft:diamond", 1, "a"));
        assertEquals("Poné al menos un ingrediente en la grilla.", RecipeWriter.writeShapedRecipe(host.server,
                new String[]{"", null, " "}, "minecraft:diamond", 1, "a"));
        assertFalse(Files.exists(world.resolve("datapacks")));
    }

    /**
     * A count of 0 is written as 1, and 100 as 64. The pack.mcmeta replaced between the two writes
     * still holds its own description, so the writer leaves an existing one alone.
     */
    @Test
    void recipeWriterClampsTheCountMakesTheNameSafeAndWritesPackMetaOnce() throws Exception {
        Path pack = world.resolve("datapacks/randommenu_custom");
        assertNull(RecipeWriter.writeShapedRecipe(host.server, GRID, "minecraft:diamond", 0, "Mi Pico!"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"mio\"}}");
        assertNull(RecipeWriter.writeShapedRecipe(host.server, GRID, "minecraft:diamond", 100, "otro"));
        Path recipes = pack.resolve("data/randommenu/recipes");
        assertTrue(Files.readString(recipes.resolve("mi_pico_.json")).contains("\"count\": 1"));
        assertTrue(Files.readString(recipes.resolve("otro.json")).contains("\"count\": 64"));
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("mio"));
        assertEquals(2, host.server.recipes.size());
    }

    /**
     * Typing 0a into the requirement count and emptying the reward count both store 1 when the
     * form is confirmed.
     */
    @Test
    void missionFormCountsOfZeroOrNothingBecomeOne() throws Exception {
        run("op on");
        openBook(CYAN_BOOK);
        run("click " + PLUS, "click " + MISSION_OPTION, "click 160 90", "type Cero",
                "click 300 110", "key BACKSPACE", "type 0a", "click 300 135", "key BACKSPACE", "click 160 160");
        MissionEntry entry = stored("Misiones").get(0);
        assertEquals(1, entry.requirementCount());
        assertEquals(1, entry.rewardCount());
    }

    /**
     * A player who is not an operator can move far and still opens the confirm screen. For an
     * operator, the move is measured from the press at 240,216. Three pixels still counts as a
     * click, while four becomes a drag saved as 244/480 and 216/270 = 0.8.
     */
    @Test
    void aMoveUnderFourPixelsIsAClickAndOnlyOperatorsDrag() throws Exception {
        addMission("Misiones", "Movete", "minecraft:stone", 1, "minecraft:diamond", 1);
        openBook(CYAN_BOOK);
        run("press " + FIRST_CIRCLE, "drag 300 100", "release 300 100");
        assertEquals("MissionCompletionConfirmScreen", screen().getClass().getSimpleName());
        run("key ESCAPE", "op on", "press " + FIRST_CIRCLE, "drag 243 216", "release 243 216");
        assertEquals("MissionCompletionConfirmScreen", screen().getClass().getSimpleName());
        assertFalse(stored("Misiones").get(0).hasCustomPosition());
        run("key ESCAPE", "press " + FIRST_CIRCLE, "drag 244 216", "release 244 216");
        assertEquals(244f / 480, stored("Misiones").get(0).posX());
        assertEquals(0.8f, stored("Misiones").get(0).posY());
    }

    /**
     * Circle a is centered at 240,135, so its label sits at 240,131. Circle b, placed at 0,1, is
     * held 13 pixels in from each edge: its label y of 253 lies four above a center at 270 − 13 =
     * 257. Circle c has no position and stays at 240,216.
     */
    @Test
    void positionedCirclesSitAtTheirFractionOfTheScreenAndStayOnIt() throws Exception {
        MissionEntryStore.replaceAll(Map.of("Misiones", List.of(
                new MissionEntry("a", "Aa", "", "mision", null, 0, null, 0, null, null, 0, true, 0.5f, 0.5f),
                new MissionEntry("b", "Bb", "", "mision", null, 0, null, 0, null, null, 0, true, 0f, 1f),
                new MissionEntry("c", "Cc", "", "mision", null, 0, null, 0, null, null, 0))));
        openBook(CYAN_BOOK);
        List<String> labels = drawn("centered-text").stream().map(d -> d.text() + "@" + d.x() + "," + d.y()).toList();
        assertTrue(labels.containsAll(List.of("AA@240,131", "BB@13,253", "CC@240,212")), labels.toString());
    }

    @Test
    void pickerFiltersByNameOrIdAndClampsItsScrollAtBothEnds() throws Exception {
        // This replaces the host from GameTest with one only 94 pixels high, so just part of the
        // list fits.
        host = new Launcher(world, 480, 94);
        List<Item> picked = new ArrayList<>();
        host.client.m_91152_(new ItemPickerScreen(null, picked::add));
        // Scrolling up at the top keeps stone first. Three steps down end on redstone, and one
        // step back up returns to stone, so the scroll stops at both ends.
        run("scroll 200 60 1");
        assertEquals("minecraft:stone x1", drawn("item").get(0).text());
        run("scroll 200 60 -1", "scroll 200 60 -1", "scroll 200 60 -1");
        assertEquals("minecraft:redstone x1", drawn("item").get(0).text());
        run("scroll 200 60 1");
        assertEquals("minecraft:stone x1", drawn("item").get(0).text());
        // The text dust finds redstone, whose id lacks that word, so names are searched as well as
        // ids. The text modminds: then matches by id, and none of this picks an item.
        run("type dust");
        assertEquals(List.of("minecraft:redstone x1"), drawn("item").stream().map(GuiGraphics.Draw::text).toList());
        run("key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type modminds:");
        assertEquals(List.of("modminds:motor_de_dilitio x1"),
                drawn("item").stream().map(GuiGraphics.Draw::text).toList());
        assertTrue(picked.isEmpty());
    }

    /**
     * Asking for a key the resources handler never registered throws IllegalArgumentException,
     * with the key named in the message.
     */
    @Test
    void anUnregisteredTextureKeyThrows() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> new ResourcesHandler().getResource("nada"));
        assertEquals("RandomMenu: recurso no registrado -> nada", error.getMessage());
    }
}
