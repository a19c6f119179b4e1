// Stand-in for Minecraft's Utf8String: a VarInt byte length then UTF-8 bytes, limited to maxLength chars (3 bytes per char).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

public final class Utf8String {
    private Utf8String() {}

    private static int maxBytes(int maxLength) { return (int) Math.min(Integer.MAX_VALUE, maxLength * 3L); }

    /** Throws DecoderException when the byte length or the decoded char count is over the limit, or bytes are missing. */
    public static String read(ByteBuf buf, int maxLength) {
        int length = VarInt.read(buf);
        if (length < 0 || length > maxBytes(maxLength))
            throw new DecoderException("Encoded string length " + length + " bytes is outside 0.." + maxBytes(maxLength));
        if (length > buf.readableBytes())
            throw new DecoderException("Not enough bytes in buffer, expected " + length + ", but got " + buf.readableBytes());
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        if (s.length() > maxLength)
            throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /** Throws EncoderException when the string is longer than maxLength chars. */
    public static void write(ByteBuf buf, CharSequence value, int maxLength) {
        if (value.length() > maxLength)
            throw new EncoderException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxBytes(maxLength))
            throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes(maxLength) + ")");
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
