// Stand-in for Minecraft's ByteTag: immutable NBT byte (type BYTE), SNBT form "<value>b".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0), ONE = new ByteTag((byte) 1);

    public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * Only 0 and 1 are shared instances here, while the game caches all 256 byte values.
     */
    public static ByteTag valueOf(byte value) { return value == 0 ? ZERO : value == 1 ? ONE : new ByteTag(value); }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "b"; }
}
