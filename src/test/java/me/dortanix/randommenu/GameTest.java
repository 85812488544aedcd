package me.dortanix.randommenu;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import me.dortanix.randommenu.client.screens.missions.MissionEntryStore;
import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.missions.MissionSavedData;
import me.dortanix.randommenu.network.AddMissionEntryPacket;
import me.dortanix.randommenu.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import standin.Launcher;

/**
 * The mod loaded by the stand-in host, a server on a new world folder and the player joined from
 * the client, driven by the host's commands at a 480x270 GUI.
 */
abstract class GameTest {
    // Where things stand at 480x270.
    static final String CYAN_BOOK = "271 190";
    static final String BLUE_BOOK = "201 66";
    static final String PLUS = "280 250";
    static final String MISSION_OPTION = "290 200";
    static final String CRAFT_OPTION = "290 226";
    static final String FIRST_CIRCLE = "240 216";

    @TempDir
    Path world;
    Launcher host;

    @BeforeEach
    void start() throws Exception {
        host = new Launcher(world, 480, 270);
    }

    void run(String... lines) throws Exception {
        for (String line : lines) {
            host.run(line);
        }
    }

    /** Opens the main menu with M, waits out its intro and clicks a book. */
    void openBook(String book) throws Exception {
        run("key M", "frames 10", "click " + book);
    }

    Screen screen() {
        return host.client.screen;
    }

    List<GuiGraphics.Draw> drawn(String kind) {
        return host.lastFrame.stream().filter(draw -> draw.kind().equals(kind)).toList();
    }

    boolean shows(String text) {
        return host.lastFrame.stream().anyMatch(draw -> draw.text().contains(text));
    }

    List<String> chat() {
        return host.player.chat;
    }

    MissionSavedData data() {
        return MissionSavedData.get(host.server);
    }

    List<MissionEntry> stored(String section) {
        return data().getAllEntries().getOrDefault(section, List.of());
    }

    List<MissionEntry> onClient(String section) {
        return MissionEntryStore.get(section);
    }

    /** An operator's client adds a mission, as the section's form does. */
    void addMission(String section, String title, String requirement, int requirementCount,
                    String reward, int rewardCount) throws Exception {
        run("op on");
        NetworkHandler.CHANNEL.sendToServer(AddMissionEntryPacket.forMision(section, title, title,
                requirement, requirementCount, reward, rewardCount));
        run("op off");
    }
}
