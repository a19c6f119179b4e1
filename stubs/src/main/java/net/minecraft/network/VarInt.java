// Stand-in for Minecraft's VarInt: int in 7-bit groups, low group first, high bit set on all but the last byte (1-5 bytes).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class VarInt {
    public static final int MAX_VARINT_SIZE = 5;

    private VarInt() {}

    /** Throws DecoderException if more than 5 bytes carry the continuation bit. */
    public static int read(ByteBuf buf) {
        int value = 0;
        for (int i = 0; i < MAX_VARINT_SIZE; i++) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return buf.writeByte(value);
    }
}
