/*
 * Runs a book-section screen that draws an icon, a title (a scaled banner texture or colored text)
 * and the section's entries as draggable colored circles. Entries come from MissionEntryStore
 * under sectionKey. computeLayout works out circle centers, and both rendering and the mouse
 * handlers use it, so hit tests match what is drawn. Mouse press, drag and release form a small
 * state machine: a press records a pending entry, a drag past the threshold turns it into a move
 * (admins only), and the release either sends the new position or opens the entry's view or claim
 * screen. The admin add-mission form keeps its values in fields so they survive the screen being
 * rebuilt.
 */
package me.dortanix.randommenu.client.screens.missions;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.client.screens.buttons.CustomIconButton;
import me.dortanix.randommenu.client.screens.crafting.CraftBuilderScreen;
import me.dortanix.randommenu.client.screens.crafting.CraftteoViewScreen;
import me.dortanix.randommenu.client.screens.crafting.ItemPickerScreen;
import me.dortanix.randommenu.client.util.AdminUtils;
import me.dortanix.randommenu.missions.MissionEntry;
import me.dortanix.randommenu.network.AddMissionEntryPacket;
import me.dortanix.randommenu.network.CompleteMissionPacket;
import me.dortanix.randommenu.network.NetworkHandler;
import me.dortanix.randommenu.network.RemoveMissionEntryPacket;
import me.dortanix.randommenu.network.UpdateMissionEntryPositionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Base screen for a book section with a CIRCLE-ENTRY system.
 *
 * Every entry is shown as a small circle: a blue circle holds a Crafteo
 * (click it to SEE the functional crafting), an olive circle holds a Mision
 * (click it to confirm you have the requirement item and CLAIM the reward).
 *
 * Circles are draggable: admins can move them anywhere on the screen (a "+"
 * menu next to the return button adds a Crafteo or a Mision with its reward).
 * A moved circle's position is sent to the server. Right-click (admin)
 * deletes a circle.
 */
public abstract class BookSubScreen extends MissionScreen {

    /**
     * Together with MAX_SCALE this sets iconScale: the icon's larger side is scaled toward 84 px,
     * but never enlarged more than 2.2 times.
     */
    private static final float TARGET_MAX_DIMENSION = 84F;
    private static final float MAX_SCALE = 2.2F;

    /** Radius (px) of each mission circle. */
    private static final int ENTRY_RADIUS = 11;
    /** Gap (px) between circles. */
    private static final int ENTRY_GAP = 6;
    /** Number of slots in the automatic row; extra circles stack on the last slot. */
    private static final int MAX_ENTRIES_SHOWN = 8;

    private final ResourceLocation bookIcon;
    private final int bookIconWidth;
    private final int bookIconHeight;
    private final float iconScale;
    private final String coloredTitle;
    /**
     * Set from the screen name; it is the store key and the section id in every packet this screen
     * sends.
     */
    private final String sectionKey;

    /**
     * Stays null unless setTitleBanner is called, and then the plain coloredTitle text is drawn in
     * its place.
     */
    private ResourceLocation titleBanner;
    private int titleBannerNativeWidth;
    private int titleBannerNativeHeight;
    private int titleBannerDisplayWidth;
    private int titleBannerDisplayHeight;

    private CustomIconButton returnButton;

    /** Admin "+" menu state. */
    private boolean addMenuOpen = false;
    /**
     * True while the mission form is shown; the form-label rendering and click handling both
     * branch on it.
     */
    private boolean addingMission = false;
    private Button craftOptionButton;
    private Button missionOptionButton;

    // Mission form state (survives widget re-creation while picking items).
    private String missionNameValue = "";
    /**
     * A null value means no item has been picked yet; it is sent as a null id on confirm.
     */
    private Item requirementItem;
    private String requirementCountValue = "1";
    private Item rewardItem;
    private String rewardCountValue = "1";
    /**
     * Set only by confirmMission on a failed check and drawn above the form; reset clears it.
     */
    private String missionFormError;
    private EditBox missionNameInput;
    private EditBox requirementCountInput;
    private EditBox rewardCountInput;

    /** Click-vs-drag tracking for circle interactions. */
    private MissionEntry pendingClickEntry;
    /**
     * The press position, compared with the drag position to tell a click from a drag.
     */
    private double pendingClickStartX;
    private double pendingClickStartY;
    /**
     * Non-null only once a drag has passed DRAG_THRESHOLD; entryDragX and entryDragY then hold its
     * clamped on-screen center.
     */
    private MissionEntry draggingEntry;
    private int entryDragX;
    private int entryDragY;
    /**
     * Compared as a squared distance, so a move of 3 px right and 3 px down (18 ≥ 16) starts a
     * drag, while 2 and 3 (13) does not.
     */
    private static final double DRAG_THRESHOLD = 4.0;

    protected BookSubScreen(String screenName, Screen parent,
                            String bookResourceKey, int bookIconWidth, int bookIconHeight,
                            String coloredTitle) {
        super(Component.m_237113_(screenName), parent);
        this.bookIcon = RandomMenu.getResourcesHandler().getResource(bookResourceKey).getResource();
        this.bookIconWidth = bookIconWidth;
        this.bookIconHeight = bookIconHeight;
        this.coloredTitle = coloredTitle;
        // Example: a 16x16 icon gives 84/16 = 5.25, which is capped at 2.2; a 128x64 icon gives
        // 84/128 ≈ 0.656, so it is shrunk.
        this.iconScale = Math.min(MAX_SCALE, TARGET_MAX_DIMENSION / Math.max(bookIconWidth, bookIconHeight));
        this.sectionKey = screenName;
    }

    /** Missions are per-section: they only show in the book they belong to. */
    private List<MissionEntry> entries() {
        // Reads the store on every call rather than caching, so render and click handling always
        // see the current list.
        return MissionEntryStore.get(sectionKey);
    }

    /** Uses a texture resource, shown as a bitmap title. */
    protected void setTitleBanner(String resourceKey, int nativeWidth, int nativeHeight, int displayWidth) {
        this.titleBanner = RandomMenu.getResourcesHandler().getResource(resourceKey).getResource();
        this.titleBannerNativeWidth = nativeWidth;
        this.titleBannerNativeHeight = nativeHeight;
        this.titleBannerDisplayWidth = displayWidth;
        // The height keeps the native aspect ratio. Example: native 1024x321 shown 260 wide gives
        // 321 × 0.25390625 ≈ 81.5, which rounds to 82.
        this.titleBannerDisplayHeight = Math.round(nativeHeight * ((float) displayWidth / nativeWidth));
    }

    @Override
    protected void m_7856_() {
        // The return button is 21 px wide and sits 10 px left of center, 30 px above the bottom;
        // the "+" toggle and the add options are placed relative to these same coordinates.
        int buttonX = f_96543_ / 2 - 10;
        int buttonY = f_96544_ - 30;
        ResourceLocation colorWheel = RandomMenu.getResourcesHandler().getResource("color_wheel").getResource();
        returnButton = new CustomIconButton(buttonX, buttonY, 21, 21,
                 colorWheel, 20, 20,
                 (button) -> f_96541_.m_91152_(getParent()));
        m_142416_(returnButton);

        // Admin tools: a "+" toggle next to the return button.
        if (AdminUtils.isAdmin()) {
            // The "+" toggle is created only when AdminUtils.isAdmin() is true at build time, so
            // non-admins never get the add menu.
            Button addToggleButton = Button.m_253074_(Component.m_237113_("+"), (btn) -> toggleAddMenu())
                    .m_252987_(buttonX + 40, buttonY, 21, 21)
                    .m_253136_();
            m_142416_(addToggleButton);
        }

        // Rebuilding from the flags lets the menu and the form reappear after the screen is built
        // again, for example after returning from the item picker.
        if (addMenuOpen) {
            showAddOptions();
        }
        if (addingMission) {
            showMissionForm();
        }
    }

    // ── Admin "+" menu ────────────────────────────────────────────────────

    private void toggleAddMenu() {
        // The flag is flipped before closeMissionForm, because that call rebuilds the screen from
        // the flags and must see the new value.
        addMenuOpen = !addMenuOpen;
        closeMissionForm();
        hideAddOptions();
        if (addMenuOpen) {
            showAddOptions();
        }
    }

    private void showAddOptions() {
        // Options appear to the right of the "+" button, above the return row.
        int x = f_96543_ / 2 + 40;
        // The two options stack upward from the return-button row, at 24 and 48 px above it, each
        // 150 px wide.
        int y = f_96544_ - 30;
        craftOptionButton = Button.m_253074_(Component.m_237113_("§bCrafteo funcional"),
                (btn) -> openCraftBuilder())
                .m_252987_(x, y - 24, 150, 20).m_253136_();
        m_142416_(craftOptionButton);

        missionOptionButton = Button.m_253074_(Component.m_237113_("§eMision (con recompensa)"),
                (btn) -> {
                    // An open form already has its widgets; adding them again would stack a copy.
                    if (!addingMission) showMissionForm();
                })
                .m_252987_(x, y - 48, 150, 20).m_253136_();
        m_142416_(missionOptionButton);
    }

    /**
     * Clears the fields after handing each button to m_169411_, so a second call does nothing.
     */
    private void hideAddOptions() {
        if (craftOptionButton != null) {
            m_169411_(craftOptionButton);
            craftOptionButton = null;
        }
        if (missionOptionButton != null) {
            m_169411_(missionOptionButton);
            missionOptionButton = null;
        }
    }

    /**
     * Switches to the craft builder with this screen as parent; the callback receives the saved
     * recipe and sends it as a new Crafteo entry for this section, using the recipe name for both
     * text arguments.
     */
    private void openCraftBuilder() {
        f_96541_.m_91152_(new CraftBuilderScreen(this, saved ->
                NetworkHandler.CHANNEL.sendToServer(AddMissionEntryPacket.forCrafteo(sectionKey,
                        saved.name(), saved.name(), saved.gridItemIds(), saved.outputItemId(), saved.outputCount()))));
    }

    // ── Mission creation overlay ──────────────────────────────────────────

    private void showMissionForm() {
        // Set first so the render pass draws the form labels and skips the circles from the next
        // frame on.
        addingMission = true;
        int centerX = f_96543_ / 2;
        // Anchors the form 190 px above the bottom; the labels in the render method repeat this
        // offset, so both places must change together.
        int formTop = f_96544_ - 190;

        missionNameInput = new EditBox(f_96547_, centerX - 90, formTop, 180, 20, Component.m_237113_("Texto de la mision"));
        // Caps the mission text at 48 characters; the responder copies each edit into
        // missionNameValue so a rebuilt form starts with it.
        missionNameInput.m_94199_(48);
        missionNameInput.m_94144_(missionNameValue);
        missionNameInput.m_94151_(value -> missionNameValue = value);
        m_142416_(missionNameInput);
        m_264313_(missionNameInput);

        // Requirement
        String requirementLabel = requirementItem == null ? "§7Elegir item requisito"
                : "§f" + requirementItem.m_41466_().getString();
        // The button label shows the chosen item's name, or a grey prompt when none is set.
        // Picking an item stores it and calls showMissionForm again so the label and the boxes are
        // rebuilt from the saved values.
        m_142416_(Button.m_253074_(Component.m_237113_(requirementLabel),
                (btn) -> f_96541_.m_91152_(new ItemPickerScreen(this, picked -> {
                    requirementItem = picked;
                    showMissionForm();
                })))
                .m_252987_(centerX - 90, formTop + 24, 140, 20).m_253136_());
        requirementCountInput = new EditBox(f_96547_, centerX + 55, formTop + 24, 35, 20, Component.m_237113_("Cant."));
        requirementCountInput.m_94199_(2);
        requirementCountInput.m_94144_(requirementCountValue);
        // Accepts only an empty string or one or two digits, so a count box can hold at most 99;
        // an empty box later parses as 1.
        requirementCountInput.m_94153_(s -> s.isEmpty() || s.matches("[0-9]{1,2}"));
        requirementCountInput.m_94151_(value -> requirementCountValue = value);
        m_142416_(requirementCountInput);

        // Reward
        String rewardLabel = rewardItem == null ? "§7Elegir item recompensa"
                : "§f" + rewardItem.m_41466_().getString();
        m_142416_(Button.m_253074_(Component.m_237113_(rewardLabel),
                (btn) -> f_96541_.m_91152_(new ItemPickerScreen(this, picked -> {
                    rewardItem = picked;
                    showMissionForm();
                })))
                .m_252987_(centerX - 90, formTop + 48, 140, 20).m_253136_());
        rewardCountInput = new EditBox(f_96547_, centerX + 55, formTop + 48, 35, 20, Component.m_237113_("Cant."));
        rewardCountInput.m_94199_(2);
        rewardCountInput.m_94144_(rewardCountValue);
        rewardCountInput.m_94153_(s -> s.isEmpty() || s.matches("[0-9]{1,2}"));
        rewardCountInput.m_94151_(value -> rewardCountValue = value);
        m_142416_(rewardCountInput);

        // Confirm and Cancel share a row 76 px below the form top, each 85 px wide.
        m_142416_(Button.m_253074_(Component.m_237113_("§aConfirmar"), (btn) -> confirmMission())
                .m_252987_(centerX - 90, formTop + 76, 85, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("§cCancelar"), (btn) -> {
            resetMissionForm();
            closeMissionForm();
        }).m_252987_(centerX + 5, formTop + 76, 85, 20).m_253136_());
    }

    /**
     * Any earlier error is cleared first. Only the text is checked: an empty or whitespace-only
     * text stops here, leaving the form open with its error shown, while either item may still be
     * unset.
     */
    private void confirmMission() {
        missionFormError = null;
        String text = missionNameValue.trim();
        if (text.isEmpty()) {
            missionFormError = "Ponele un texto a la mision.";
            return;
        }
        // Counts are parsed only now, from the saved strings, so a box that was emptied still
        // yields a valid count.
        int requirementCount = parseCountOrDefault(requirementCountValue);
        int rewardCount = parseCountOrDefault(rewardCountValue);

        // The item is turned into its registry key string, which is what the packet carries.
        String requirementId = requirementItem == null ? null
                : BuiltInRegistries.f_257033_.m_7981_(requirementItem).toString();
        String rewardId = rewardItem == null ? null
                : BuiltInRegistries.f_257033_.m_7981_(rewardItem).toString();

        // The trimmed text is passed as both the first and second text argument of forMision.
        NetworkHandler.CHANNEL.sendToServer(AddMissionEntryPacket.forMision(sectionKey, text, text,
                requirementId, requirementCount, rewardId, rewardCount));

        // The form is reset and the add menu closed before closeMissionForm, so the rebuild it
        // triggers shows neither.
        resetMissionForm();
        addMenuOpen = false;
        closeMissionForm();
    }

    private static int parseCountOrDefault(String value) {
        try {
            // Examples: "07" gives 7, "0" is raised to 1, and "" throws NumberFormatException and
            // returns 1.
            return Math.max(1, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Restores the form defaults so the next opening starts empty with counts of "1".
     */
    private void resetMissionForm() {
        missionNameValue = "";
        requirementItem = null;
        requirementCountValue = "1";
        rewardItem = null;
        rewardCountValue = "1";
        missionFormError = null;
    }

    /**
     * Removes only the three edit boxes held in fields, via m_169411_, and nulls them so a repeat
     * call is harmless.
     */
    private void closeMissionForm() {
        addingMission = false;
        if (missionNameInput != null) {
            m_169411_(missionNameInput);
            missionNameInput = null;
        }
        if (requirementCountInput != null) {
            m_169411_(requirementCountInput);
            requirementCountInput = null;
        }
        if (rewardCountInput != null) {
            m_169411_(rewardCountInput);
            rewardCountInput = null;
        }
        // The form's buttons are kept in no field, so the screen is built again from the state
        // flags, which leaves them out.
        f_96541_.m_91152_(this);
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The icon is drawn 28 px from the top; getContentStartY repeats these offsets and must
        // stay in step with this method.
        int middleWidth = f_96543_ / 2;
        int iconY = 28;

        // Truncated to int. Example: a 32 px side at scale 2.2 is 70.4, so 70.
        int scaledWidth = (int) (bookIconWidth * iconScale);
        int scaledHeight = (int) (bookIconHeight * iconScale);
        int iconX = middleWidth - scaledWidth / 2;

        // The translate and scale are pushed and then popped, so only the icon is scaled and the
        // title and circles use plain screen coordinates.
        PoseStack pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(iconX, iconY, 0);
        pose.m_85841_(iconScale, iconScale, 1f);
        guiGraphics.m_280163_(bookIcon, 0, 0, 0, 0, bookIconWidth, bookIconHeight, bookIconWidth, bookIconHeight);
        pose.m_85849_();

        // The title starts 12 px below the scaled icon.
        int titleY = iconY + scaledHeight + 12;
        int contentStartY;
        if (titleBanner != null) {
            guiGraphics.m_280411_(titleBanner,
                    middleWidth - titleBannerDisplayWidth / 2, titleY,
                    titleBannerDisplayWidth, titleBannerDisplayHeight,
                    0f, 0f, titleBannerNativeWidth, titleBannerNativeHeight,
                    titleBannerNativeWidth, titleBannerNativeHeight);
            // Content starts 8 px below the banner, or 20 px below the text title in the other
            // branch.
            contentStartY = titleY + titleBannerDisplayHeight + 8;
        } else {
            guiGraphics.m_280137_(f_96547_,
                    coloredTitle,
                    middleWidth, titleY, 0xFFFFFF);
            contentStartY = titleY + 20;
        }

        // Section content (body text, etc.).
        renderContent(guiGraphics, mouseX, mouseY, partialTicks, middleWidth, contentStartY);

        // While the form is open the circles are not drawn, and the label offsets of +12 and +36
        // are measured from the same 190 px anchor as formTop.
        if (addingMission) {
            guiGraphics.m_280056_(f_96547_, "§7Requisito:", middleWidth - 90, f_96544_ - 190 + 12, 0xAAAAAA, false);
            guiGraphics.m_280056_(f_96547_, "§7Recompensa:", middleWidth - 90, f_96544_ - 190 + 36, 0xAAAAAA, false);
            if (missionFormError != null) {
                guiGraphics.m_280137_(f_96547_, "§c" + missionFormError, middleWidth, f_96544_ - 190 - 12, 0xFF5555);
            }
        } else {
            // Render mission circles in the free band above the buttons.
            renderEntriesRow(guiGraphics, mouseX, mouseY);
        }

        // Called last, so the screen's widgets are drawn on top of the icon, the title and the
        // circles.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Resolves the center position of every entry circle for the current
     * screen size. Positioned entries keep their saved spot (stored as a
     * fraction of the screen size); the rest flow into a centered row.
     */
    private int[][] computeLayout(List<MissionEntry> entries) {
        // Each row is an {x, y} center in screen pixels, at the same index as the entry in the
        // list.
        int[][] centers = new int[entries.size()][2];
        // Keeps a 2 px gap between a circle's edge and the screen edge.
        final int margin = ENTRY_RADIUS + 2;

        // Collect entries without a position and lay them in a centered row.
        List<Integer> autoIndexes = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (!entries.get(i).hasCustomPosition()) {
                autoIndexes.add(i);
            }
        }
        // Up to eight slots are laid out; with ten auto entries, entries 8, 9 and 10 all land on
        // slot 8.
        int shown = Math.min(autoIndexes.size(), MAX_ENTRIES_SHOWN);
        if (shown > 0) {
            int diameter = ENTRY_RADIUS * 2;
            int rowWidth = shown * diameter + (shown - 1) * ENTRY_GAP;
            // Example: three slots give rowWidth 3×22 + 2×6 = 78; on a 400 px wide screen the
            // centers are 172, 200 and 228.
            int startCenterX = f_96543_ / 2 - rowWidth / 2 + ENTRY_RADIUS;
            // The row's center sits 54 px above the bottom, which puts the row's top edge 65 px
            // above the bottom, above the buttons.
            int rowCenterY = f_96544_ - 65 + ENTRY_RADIUS;
            for (int k = 0; k < autoIndexes.size(); k++) {
                int idx = autoIndexes.get(k);
                int slot = Math.min(k, shown - 1); // overflow stacks on the last slot
                centers[idx][0] = startCenterX + slot * (diameter + ENTRY_GAP);
                centers[idx][1] = rowCenterY;
            }
        }

        // Positioned entries override.
        for (int i = 0; i < entries.size(); i++) {
            MissionEntry entry = entries.get(i);
            if (entry.hasCustomPosition()) {
                // Saved positions are fractions of the screen size, so 0.75 on an 800 px wide
                // screen gives x = 600.
                int x = Math.round(entry.posX() * f_96543_);
                int y = Math.round(entry.posY() * f_96544_);
                // Keep them fully on screen.
                x = Math.max(margin, Math.min(f_96543_ - margin, x));
                y = Math.max(margin, Math.min(f_96544_ - margin, y));
                centers[i][0] = x;
                centers[i][1] = y;
            }
        }
        return centers;
    }

    private void drawCircle(GuiGraphics guiGraphics, int centerX, int centerY, int radius,
                            int fillColor, int borderColor) {
        // The border is a full disc and the fill is drawn over it 2 px smaller, which leaves a 2
        // px ring.
        fillCircle(guiGraphics, centerX, centerY, radius, borderColor);
        fillCircle(guiGraphics, centerX, centerY, radius - 2, fillColor);
    }

    /**
     * Draws one 1 px high horizontal strip per row, with its half-width taken from the circle
     * equation.
     */
    private void fillCircle(GuiGraphics guiGraphics, int centerX, int centerY, int radius, int color) {
        if (radius <= 0) {
            return;
        }
        for (int dy = -radius; dy <= radius; dy++) {
            // Example for radius 11: dy = 0 gives dx = 11, dy = ±6 gives √85 ≈ 9, and dy = ±11
            // gives 0, a strip with no width.
            int dx = (int) Math.round(Math.sqrt((double) radius * radius - (double) dy * dy));
            guiGraphics.m_280509_(centerX - dx, centerY + dy, centerX + dx, centerY + dy + 1, color);
        }
    }

    /**
     * Draws every entry, records the title of the hovered one, and shows the tooltip after the
     * loop so it sits above all the circles.
     */
    private void renderEntriesRow(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        List<MissionEntry> entries = entries();
        if (entries.isEmpty()) {
            return;
        }
        int[][] centers = computeLayout(entries);
        // Read once per frame and used only for the admin tooltip hint.
        boolean isAdmin = AdminUtils.isAdmin();
        String hoveredTitle = null;
        boolean anyOverflow = false;

        for (int i = 0; i < entries.size(); i++) {
            MissionEntry entry = entries.get(i);
            int cx = centers[i][0];
            int cy = centers[i][1];
            // Matched by reference, so the dragged circle follows the clamped drag point instead
            // of its layout spot.
            boolean isBeingDragged = entry == draggingEntry;
            if (isBeingDragged) {
                cx = entryDragX;
                cy = entryDragY;
            }
            // The squared distance is done in long; a point is inside when it lies within
            // ENTRY_RADIUS of the center, edge included.
            long dx = mouseX - cx;
            long dy = mouseY - cy;
            boolean hovered = !isBeingDragged && dx * dx + dy * dy <= ENTRY_RADIUS * ENTRY_RADIUS;

            // Crafteo circles are blue and the others olive; each gets a brighter shade while
            // hovered or dragged.
            int fillColor = entry.isCrafteo()
                    ? (hovered || isBeingDragged ? 0xFF3A8FBE : 0xFF2C6B8A)
                    : (hovered || isBeingDragged ? 0xFF9A8F3A : 0xFF6B622C);
            // A white border marks the circle being dragged; every other circle gets a black
            // border.
            int borderColor = isBeingDragged ? 0xFFFFFFFF : 0xFF000000;
            drawCircle(guiGraphics, cx, cy, ENTRY_RADIUS, fillColor, borderColor);

            // Short label centered in the circle.
            guiGraphics.m_280137_(f_96547_, entry.shortLabel(), cx, cy - 4, 0xFFFFFF);

            if (hovered) {
                String prefix = entry.isCrafteo() ? "§b[Crafteo] " : "§e[Mision] ";
                String suffix;
                if (entry.isCrafteo()) {
                    suffix = entry.hasRecipe() ? " §7(click: ver como se craftea)" : "";
                } else {
                    suffix = entry.hasRequirementAndReward() ? " §7(click: reclamar recompensa)" : "";
                }
                if (isAdmin) {
                    suffix = suffix + " §8(click derecho: borrar, arrastrar: mover)";
                }
                hoveredTitle = prefix + entry.title() + suffix;
            }
        }

        // Hint when too many circles ended up on the automatic row.
        int autoCount = 0;
        for (MissionEntry entry : entries) {
            if (!entry.hasCustomPosition()) {
                autoCount++;
            }
        }
        // Shown only when the auto row has more entries than slots, that is, when some circles are
        // stacked on the last slot.
        if (autoCount > MAX_ENTRIES_SHOWN) {
            guiGraphics.m_280137_(f_96547_,
                    "§7(hay circulos amontonados: un admin puede arrastrarlos para separarlos)",
                    f_96543_ / 2, f_96544_ - 65 - 12, 0xAAAAAA);
        }

        // Only one title is kept; if circles overlap, the last one in list order that is hovered
        // wins.
        if (hoveredTitle != null) {
            guiGraphics.m_280557_(f_96547_, Component.m_237113_(hoveredTitle), mouseX, mouseY);
        }
    }

    // ── Input ─────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Right-click: admins delete the circle under the cursor.
        if ((button == 0 || button == 1) && !addingMission) {
            List<MissionEntry> entries = entries();
            if (!entries.isEmpty()) {
                // Hit tests use the layout positions, not any drag position, and the first entry
                // in list order that contains the point wins.
                int[][] centers = computeLayout(entries);
                for (int i = 0; i < entries.size(); i++) {
                    int cx = centers[i][0];
                    int cy = centers[i][1];
                    double dx = mouseX - cx;
                    double dy = mouseY - cy;
                    if (dx * dx + dy * dy <= (double) ENTRY_RADIUS * ENTRY_RADIUS) {
                        MissionEntry entry = entries.get(i);
                        // A right-click on a circle is consumed even for non-admins; only admins
                        // send the remove packet.
                        if (button == 1) {
                            if (AdminUtils.isAdmin()) {
                                NetworkHandler.CHANNEL.sendToServer(new RemoveMissionEntryPacket(sectionKey, entry.id()));
                            }
                            return true;
                        }
                        // Left-click: remember it (may become a drag or a click on release).
                        this.pendingClickEntry = entry;
                        this.pendingClickStartX = mouseX;
                        this.pendingClickStartY = mouseY;
                        return true;
                    }
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // For non-admins this check fails, so pendingClickEntry never turns into a drag and the
        // release is treated as a click.
        if (button == 0 && pendingClickEntry != null && AdminUtils.isAdmin()) {
            double totalDx = mouseX - pendingClickStartX;
            double totalDy = mouseY - pendingClickStartY;
            // Once a drag has started it keeps updating on each later drag event, even if the
            // cursor comes back within the threshold.
            if (draggingEntry != null || totalDx * totalDx + totalDy * totalDy >= DRAG_THRESHOLD * DRAG_THRESHOLD) {
                draggingEntry = pendingClickEntry;
                // Clamp inside the screen while dragging.
                final int margin = ENTRY_RADIUS + 2;
                entryDragX = (int) Math.max(margin, Math.min(f_96543_ - margin, mouseX));
                entryDragY = (int) Math.max(margin, Math.min(f_96544_ - margin, mouseY));
            }
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Handles only a release that follows a left-click press on a circle; any other release
        // goes to the superclass.
        if (button == 0 && pendingClickEntry != null) {
            MissionEntry entry = pendingClickEntry;
            // The drag state is read before both fields are cleared, so each press is handled at
            // most once.
            boolean wasDragging = draggingEntry != null;
            pendingClickEntry = null;
            draggingEntry = null;

            if (wasDragging) {
                // Stored as fractions so the spot scales with the window. Example: x 300 on a 400
                // px wide screen is sent as 0.75.
                float posX = (float) ((double) entryDragX / f_96543_);
                float posY = (float) ((double) entryDragY / f_96544_);
                NetworkHandler.CHANNEL.sendToServer(new UpdateMissionEntryPositionPacket(sectionKey, entry.id(), posX, posY));
            } else if (entry.isCrafteo()) {
                if (entry.hasRecipe()) {
                    f_96541_.m_91152_(new CraftteoViewScreen(this, entry));
                }
            } else if (entry.hasRequirementAndReward()) {
                f_96541_.m_91152_(new MissionCompletionConfirmScreen(this, sectionKey, entry));
            }
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Lets a section screen render extra content (body text, etc.) under the
     * title. The default renders nothing.
     */
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, int centerX, int contentStartY) {
        // Default: nothing extra.
    }

    /**
     * Exposes the button built during the last rebuild; it stays null until the first build has
     * run.
     */
    public CustomIconButton getReturnButton() {
        return returnButton;
    }

    /** Y position where section content should start. */
    protected int getContentStartY() {
        // Repeats the offsets of the render method (28 px top, 12 px gap, then 8 px below the
        // banner or 20 px below the text) and must be changed along with it.
        int iconY = 28;
        int scaledHeight = (int) (bookIconHeight * iconScale);
        int titleY = iconY + scaledHeight + 12;
        if (titleBanner != null) {
            return titleY + titleBannerDisplayHeight + 8;
        }
        return titleY + 20;
    }

    /**
     * Confirmation screen for claiming a Mision reward: shows both items and
     * sends the claim to the server on confirm.
     */
    private static class MissionCompletionConfirmScreen extends MissionScreen {
        /**
         * The section key goes back in the claim packet together with the entry's id.
         */
        private final String sectionKey;
        private final MissionEntry entry;

        protected MissionCompletionConfirmScreen(Screen parent, String sectionKey, MissionEntry entry) {
            super(Component.m_237113_("Reclamar Mision"), parent);
            this.sectionKey = sectionKey;
            this.entry = entry;
        }

        @Override
        protected void m_7856_() {
            // The buttons sit 20 px below the screen's center, with Close 24 px below Claim.
            int centerX = f_96543_ / 2;
            int y = f_96544_ / 2 + 20;

            m_142416_(Button.m_253074_(Component.m_237113_("§aReclamar recompensa"), (btn) -> complete())
                    .m_252987_(centerX - 110, y, 220, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("§cCerrar"), (btn) -> f_96541_.m_91152_(getParent()))
                    .m_252987_(centerX - 40, y + 24, 80, 20).m_253136_());
        }

        /**
         * Sends the claim and goes straight back to the parent screen; this screen waits for no
         * reply.
         */
        private void complete() {
            NetworkHandler.CHANNEL.sendToServer(new CompleteMissionPacket(sectionKey, entry.id()));
            f_96541_.m_91152_(getParent());
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // The background is drawn first; the super call at the end draws the buttons over it.
            m_280273_(guiGraphics);
            int centerX = f_96543_ / 2;
            int centerY = f_96544_ / 2;

            guiGraphics.m_280137_(f_96547_, "§e" + entry.title(), centerX, centerY - 40, 0xFFFFFF);

            // Either item may resolve to null, and then only its label is drawn, without an item
            // icon.
            Item requirement = resolveItem(entry.requirementItemId());
            Item reward = resolveItem(entry.rewardItemId());

            guiGraphics.m_280137_(f_96547_, "§7Necesitas tener:", centerX - 60, centerY - 15, 0xAAAAAA);
            if (requirement != null) {
                guiGraphics.m_280480_(new ItemStack(requirement, entry.requirementCount()), centerX - 68, centerY - 5);
            }

            guiGraphics.m_280137_(f_96547_, "§7Recompensa:", centerX + 60, centerY - 15, 0xAAAAAA);
            if (reward != null) {
                guiGraphics.m_280480_(new ItemStack(reward, entry.rewardCount()), centerX + 52, centerY - 5);
            }

            guiGraphics.m_280137_(f_96547_, "§8No perdes el item, solo hay que tenerlo. Se puede reclamar una sola vez.",
                    centerX, centerY + 8, 0xAAAAAA);

            super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        }

        /**
         * Returns null for a null id, for an id the item registry does not contain, and for any
         * exception thrown while building the ResourceLocation.
         */
        private static Item resolveItem(String id) {
            if (id == null) {
                return null;
            }
            try {
                // The id is checked with m_7804_ before m_7745_ is called, so an unknown id yields
                // null rather than whatever m_7745_ would return.
                ResourceLocation location = new ResourceLocation(id);
                return BuiltInRegistries.f_257033_.m_7804_(location)
                        ? BuiltInRegistries.f_257033_.m_7745_(location) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
