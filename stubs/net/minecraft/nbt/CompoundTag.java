// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Named values. A missing key, or one of another type, reads as "", 0, false or an empty list.
 * write/read keep a compound in the stand-in's own binary form.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    /** contains */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** getString */
    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    /** getInt */
    public int m_128451_(String key) {
        // Minecraft's getInt and getFloat convert any numeric tag; here getFloat on a stored
        // Integer, or getInt on a Float, gives 0.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    /** getFloat */
    public float m_128457_(String key) {
        return values.get(key) instanceof Float value ? value : 0f;
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    /** getList: empty when missing or when its elements are of another type. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    public void write(DataOutput out) throws IOException {
        // Minecraft writes each entry as type byte, name, then payload, and closes with an End tag
        // rather than a leading count.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            writeValue(out, entry.getValue());
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = in.readInt(); i > 0; i--) {
            String key = in.readUTF();
            tag.values.put(key, readValue(in, in.readByte()));
        }
        return tag;
    }

    private static void writeValue(DataOutput out, Object value) throws IOException {
        if (value instanceof Boolean b) {
            out.writeByte(1);
            out.writeBoolean(b);
        } else if (value instanceof Integer i) {
            out.writeByte(3);
            out.writeInt(i);
        } else if (value instanceof Float f) {
            out.writeByte(5);
            out.writeFloat(f);
        } else if (value instanceof String || value instanceof StringTag) {
            out.writeByte(8);
            out.writeUTF(value.toString());
        } else if (value instanceof UUID uuid) {
            // Minecraft stores a UUID as an int array of four ints; here type 11 carries two
            // longs.
            out.writeByte(11);
            out.writeLong(uuid.getMostSignificantBits());
            out.writeLong(uuid.getLeastSignificantBits());
        } else if (value instanceof ListTag list) {
            out.writeByte(9);
            out.writeInt(list.size());
            for (Tag item : list) {
                writeValue(out, item);
            }
        } else {
            out.writeByte(10);
            ((CompoundTag) value).write(out);
        }
    }

    private static Object readValue(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1: return in.readBoolean();
            case 3: return in.readInt();
            case 5: return in.readFloat();
            case 8: return in.readUTF();
            case 11: return new UUID(in.readLong(), in.readLong());
            case 9:
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    byte itemType = in.readByte();
                    Object item = readValue(in, itemType);
                    list.add(item instanceof String s ? StringTag.m_129297_(s) : (Tag) item);
                }
                return list;
            default: return read(in);
        }
    }
}
