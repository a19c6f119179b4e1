// Stand-in for Minecraft's NBT Tag: common interface of all NBT values, carrying the game's tag type ids.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9,
            TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;
    /** Pseudo type accepted by CompoundTag.contains(key, type): matches any of the six numeric tags. */
    int TAG_ANY_NUMERIC = 99;
    int MAX_DEPTH = 512;

    byte getId();

    /** Writes this tag's payload only (no type byte); NbtIo.writeAnyTag adds the type byte. */
    void write(DataOutput out) throws IOException;

    /** Deep copy; immutable tags may return themselves. */
    Tag copy();

    /** Plain text of the value: the raw string for StringTag, SNBT for everything else. */
    default String getAsString() { return toString(); }
}
