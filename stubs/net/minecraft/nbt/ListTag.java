// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    /** The type of the elements, 0 while empty. */
    public byte elementType() {
        return items.isEmpty() ? 0 : items.get(0).getId();
    }

    @Override
    public void add(int index, Tag tag) {
        if (!items.isEmpty() && tag.getId() != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType());
        }
        items.add(index, tag);
    }

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** getString: "" when out of range or not a string. */
    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag tag ? tag.toString() : "";
    }

    /** getCompound: an empty compound when out of range or not a compound. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
