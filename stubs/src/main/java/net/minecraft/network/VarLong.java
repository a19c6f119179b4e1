// Stand-in for Minecraft's VarLong: long in 7-bit groups, low group first, high bit set on all but the last byte (1-10 bytes).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class VarLong {
    public static final int MAX_VARLONG_SIZE = 10;

    private VarLong() {}

    /** Throws DecoderException if more than 10 bytes carry the continuation bit. */
    public static long read(ByteBuf buf) {
        long value = 0;
        for (int i = 0; i < MAX_VARLONG_SIZE; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarLong too big");
    }

    public static ByteBuf write(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return buf.writeByte((int) value);
    }
}
