/*
 * Holds one menu node with final fields: either a mission, with a requirement item and count and a
 * reward item and count, or a crafteo, with nine grid ids and an output item and count, plus an
 * optional custom position. Entries travel through a FriendlyByteBuf via writeToBuf and
 * readFromBuf, which must handle the same fields in the same order, and are stored as NBT via
 * toNbt and fromNbt. Absent ids are null in memory, empty strings on the buffer and missing keys
 * in NBT. withPosition returns a changed copy instead of altering the entry.
 */
package me.dortanix.randommenu.missions;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;

public class MissionEntry {

    /**
     * kind is a free string; isCrafteo compares only against KIND_CRAFTEO, so any other value,
     * including null, counts as not a crafteo.
     */
    public static final String KIND_CRAFTEO = "crafteo";
    public static final String KIND_MISION = "mision";

    private final String id;
    private final String title;
    private final String description;
    private final String kind;

    private final String requirementItemId;
    private final int requirementCount;
    private final String rewardItemId;
    private final int rewardCount;
    /**
     * Row-major 3x3 cells where null or blank means empty. The constructor stores the given array
     * and gridItemIds returns it directly, so changes made to it show up in this entry.
     */
    private final String[] gridItemIds;
    private final String outputItemId;
    private final int outputCount;

    /**
     * Si es true, posX/posY guardan una posicion propia del nodo.
     */
    private final boolean hasCustomPosition;
    /**
     * Only meaningful when hasCustomPosition is true; the shorter constructor and both factories
     * leave them at 0.
     */
    private final float posX;
    private final float posY;

    public MissionEntry(String id, String title, String description, String kind,
                        String requirementItemId, int requirementCount,
                        String rewardItemId, int rewardCount,
                        String[] gridItemIds, String outputItemId, int outputCount) {
        this(id, title, description, kind, requirementItemId, requirementCount, rewardItemId, rewardCount,
                gridItemIds, outputItemId, outputCount, false, 0f, 0f);
    }

    public MissionEntry(String id, String title, String description, String kind,
                        String requirementItemId, int requirementCount,
                        String rewardItemId, int rewardCount,
                        String[] gridItemIds, String outputItemId, int outputCount,
                        boolean hasCustomPosition, float posX, float posY) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.kind = kind;
        this.requirementItemId = requirementItemId;
        this.requirementCount = requirementCount;
        this.rewardItemId = rewardItemId;
        this.rewardCount = rewardCount;
        // A null grid becomes nine null cells so writeToBuf and toNbt can loop over it; an array
        // of any other length is kept as given.
        this.gridItemIds = gridItemIds == null ? new String[9] : gridItemIds;
        this.outputItemId = outputItemId;
        this.outputCount = outputCount;
        this.hasCustomPosition = hasCustomPosition;
        this.posX = posX;
        this.posY = posY;
    }

    public static MissionEntry newMision(String title, String description, String requirementItemId, int requirementCount, String rewardItemId, int rewardCount) {
        // Each call draws a fresh random UUID as id; missions get an empty grid, a null output and
        // count 0, so hasRecipe is false for them.
        return new MissionEntry(UUID.randomUUID().toString(), title, description, KIND_MISION,
                requirementItemId, requirementCount, rewardItemId, rewardCount, new String[9], null, 0);
    }

    public static MissionEntry newCrafteo(String title, String description, String[] gridItemIds, String outputItemId, int outputCount) {
        // Requirement and reward are null here, so hasRequirementAndReward is false for every
        // entry built this way.
        return new MissionEntry(UUID.randomUUID().toString(), title, description, KIND_CRAFTEO,
                null, 0, null, 0, gridItemIds, outputItemId, outputCount);
    }

    /** Copia con una posicion propia. */
    public MissionEntry withPosition(float newPosX, float newPosY) {
        // Keeps the id and all content, which lets MissionSavedData.updatePosition swap the old
        // entry for this copy under the same id.
        return new MissionEntry(id, title, description, kind, requirementItemId, requirementCount,
                rewardItemId, rewardCount, gridItemIds, outputItemId, outputCount, true, newPosX, newPosY);
    }

    public String id() { return id; }
    public String title() { return title; }
    public String description() { return description; }
    public String kind() { return kind; }
    public boolean isCrafteo() { return KIND_CRAFTEO.equals(kind); }
    public String requirementItemId() { return requirementItemId; }
    public int requirementCount() { return requirementCount; }
    public String rewardItemId() { return rewardItemId; }
    public int rewardCount() { return rewardCount; }
    /**
     * Both ids must be set; the counts are not checked.
     */
    public boolean hasRequirementAndReward() { return requirementItemId != null && rewardItemId != null; }
    public String[] gridItemIds() { return gridItemIds; }
    public String outputItemId() { return outputItemId; }
    public int outputCount() { return outputCount; }
    /**
     * Only the output id counts; the grid is not inspected here.
     */
    public boolean hasRecipe() { return outputItemId != null && !outputItemId.isBlank(); }
    public boolean hasCustomPosition() { return hasCustomPosition; }
    public float posX() { return posX; }
    public float posY() { return posY; }

    /**
     * Uppercases the first two characters of the trimmed title: "  espada " gives "ES", "x" gives
     * "X", and a blank title gives "?".
     */
    public String shortLabel() {
        String trimmed = title.trim();
        if (trimmed.isEmpty()) {
            return "?";
        }
        return trimmed.length() >= 2 ? trimmed.substring(0, 2).toUpperCase() : trimmed.substring(0, 1).toUpperCase();
    }

    /**
     * Field order must match readFromBuf exactly. Null ids go out as empty strings, and the grid
     * is always exactly nine strings: missing or null cells are padded with "", extra cells are
     * dropped.
     */
    public void writeToBuf(FriendlyByteBuf buf) {
        buf.m_130070_(id);
        buf.m_130070_(title);
        buf.m_130070_(description);
        buf.m_130070_(kind);
        buf.m_130070_(requirementItemId == null ? "" : requirementItemId);
        buf.m_130130_(requirementCount);
        buf.m_130070_(rewardItemId == null ? "" : rewardItemId);
        buf.m_130130_(rewardCount);
        for (int i = 0; i < 9; i++) {
            String value = gridItemIds.length > i && gridItemIds[i] != null ? gridItemIds[i] : "";
            buf.m_130070_(value);
        }
        buf.m_130070_(outputItemId == null ? "" : outputItemId);
        buf.m_130130_(outputCount);
        buf.writeBoolean(hasCustomPosition);
        buf.writeFloat(posX);
        buf.writeFloat(posY);
    }

    public static MissionEntry readFromBuf(FriendlyByteBuf buf) {
        String id = buf.m_130277_();
        String title = buf.m_130277_();
        String description = buf.m_130277_();
        String kind = buf.m_130277_();
        // emptyToNull undoes the empty-string encoding of writeToBuf, so an id that was sent as ""
        // also comes back as null.
        String requirementItemId = emptyToNull(buf.m_130277_());
        int requirementCount = buf.m_130242_();
        String rewardItemId = emptyToNull(buf.m_130277_());
        int rewardCount = buf.m_130242_();
        String[] grid = new String[9];
        for (int i = 0; i < 9; i++) {
            // Grid cells are not converted back, so empty cells arrive as "" rather than null;
            // RecipeWriter skips both as empty.
            grid[i] = buf.m_130277_();
        }
        String outputItemId = emptyToNull(buf.m_130277_());
        int outputCount = buf.m_130242_();
        boolean hasCustomPosition = buf.readBoolean();
        float posX = buf.readFloat();
        float posY = buf.readFloat();
        return new MissionEntry(id, title, description, kind, requirementItemId, requirementCount,
                rewardItemId, rewardCount, grid, outputItemId, outputCount, hasCustomPosition, posX, posY);
    }

    /**
     * Optional ids and their counts are written only when the id is non-null. The grid list has
     * one string per array cell with null as "", so unlike the buffer format an array longer than
     * nine is written in full.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", id);
        tag.m_128359_("Title", title);
        tag.m_128359_("Description", description);
        tag.m_128359_("Kind", kind);
        if (requirementItemId != null) {
            tag.m_128359_("RequirementItem", requirementItemId);
            tag.m_128405_("RequirementCount", requirementCount);
        }
        if (rewardItemId != null) {
            tag.m_128359_("RewardItem", rewardItemId);
            tag.m_128405_("RewardCount", rewardCount);
        }
        ListTag grid = new ListTag();
        for (String cell : gridItemIds) {
            grid.add(StringTag.m_129297_(cell == null ? "" : cell));
        }
        tag.m_128365_("Grid", grid);
        if (outputItemId != null) {
            tag.m_128359_("OutputItem", outputItemId);
            tag.m_128405_("OutputCount", outputCount);
        }
        tag.m_128379_("HasCustomPosition", hasCustomPosition);
        tag.m_128350_("PosX", posX);
        tag.m_128350_("PosY", posY);
        return tag;
    }

    public static MissionEntry fromNbt(CompoundTag tag) {
        String id = tag.m_128461_("Id");
        String title = tag.m_128461_("Title");
        String description = tag.m_128461_("Description");
        String kind = tag.m_128461_("Kind");
        // A missing id key yields null; counts are read without a presence check, whether or not
        // their id was stored.
        String requirementItemId = tag.m_128441_("RequirementItem") ? tag.m_128461_("RequirementItem") : null;
        int requirementCount = tag.m_128451_("RequirementCount");
        String rewardItemId = tag.m_128441_("RewardItem") ? tag.m_128461_("RewardItem") : null;
        int rewardCount = tag.m_128451_("RewardCount");
        String[] grid = new String[9];
        // The list is read with type 8, the NBT string type that toNbt writes; only the first nine
        // strings are taken and cells beyond the list stay null.
        ListTag gridTag = tag.m_128437_("Grid", 8);
        for (int i = 0; i < 9 && i < gridTag.size(); i++) {
            grid[i] = gridTag.m_128778_(i);
        }
        String outputItemId = tag.m_128441_("OutputItem") ? tag.m_128461_("OutputItem") : null;
        int outputCount = tag.m_128451_("OutputCount");
        boolean hasCustomPosition = tag.m_128471_("HasCustomPosition");
        float posX = tag.m_128457_("PosX");
        float posY = tag.m_128457_("PosY");
        return new MissionEntry(id, title, description, kind, requirementItemId, requirementCount,
                rewardItemId, rewardCount, grid, outputItemId, outputCount, hasCustomPosition, posX, posY);
    }

    /**
     * Whitespace-only strings are kept; only null and "" become null.
     */
    private static String emptyToNull(String value) {
        return value != null && !value.isEmpty() ? value : null;
    }
}
