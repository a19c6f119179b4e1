// Stand-in for Minecraft's NbtIo: binary NBT I/O — a type byte, then the payload (compounds end with a 0 byte).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class NbtIo {
    private NbtIo() {}

    /** Writes the type byte and, unless it is an EndTag, the payload. */
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) tag.write(out);
    }

    /** Reads what writeAnyTag wrote; a lone 0 byte yields EndTag.INSTANCE. */
    public static Tag readAnyTag(DataInput in) throws IOException {
        // Only nesting depth and int-array length are limited here. The game's readAnyTag also
        // takes an NbtAccounter that caps the total bytes read.
        byte type = in.readByte();
        return type == Tag.TAG_END ? EndTag.INSTANCE : readPayload(type, in, 0);
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > Tag.MAX_DEPTH) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + Tag.MAX_DEPTH);
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int n = in.readInt();
                // Refuse lengths the remaining input cannot hold, so bad data cannot force a huge allocation.
                if (n < 0 || in instanceof InputStream s && (long) n * 4 > s.available()) throw new IOException("Bad int array length " + n);
                int[] data = new int[n];
                for (int i = 0; i < n; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int n = in.readInt();
                if (n < 0 || elementType == Tag.TAG_END && n > 0) throw new IOException("Bad list of type " + elementType + " and length " + n);
                List<Tag> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType, in, depth + 1));
                return new ListTag(list, n == 0 ? Tag.TAG_END : elementType);
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != Tag.TAG_END; ) {
                    String key = in.readUTF();
                    tag.put(key, readPayload(t, in, depth + 1));
                }
                return tag;
            }
            // Short, byte-array and long-array tags (ids 2, 7 and 12) fail here as unsupported,
            // while the game reads them.
            default: throw new IOException("Invalid or unsupported NBT tag type " + type);
        }
    }
}
