// Stand-in for Minecraft's ByteBufCodecs: ready-made StreamCodecs for primitives, strings, NBT, DFU Codecs and collections.
package net.minecraft.network.codec;

import java.io.IOException;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    /** Any non-end tag, written as type byte + payload. */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of((buf, tag) -> {
        if (tag == EndTag.INSTANCE) throw new EncoderException("Expected non-null tag");
        FriendlyByteBuf.writeNbt(buf, tag);
    }, buf -> {
        Tag tag;
        try {
            // This stub reads with no size limit, while Minecraft's TAG caps the NBT it reads with
            // an NbtAccounter quota.
            tag = NbtIo.readAnyTag(new ByteBufInputStream(buf));
        } catch (IOException e) {
            throw new DecoderException("Malformed NBT: " + e.getMessage(), e);
        }
        if (tag == EndTag.INSTANCE) throw new DecoderException("Expected non-null tag");
        return tag;
    });

    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(tag -> {
        if (tag instanceof CompoundTag c) return c;
        throw new DecoderException("Not a compound tag: " + tag);
    }, c -> c);

    /** Sends a DFU Codec's value as its NBT encoding (NbtOps); failures become EncoderException / DecoderException. */
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return TAG.map(
                tag -> codec.parse(NbtOps.INSTANCE, tag).getOrThrow(m -> new DecoderException("Failed to decode: " + m + " " + tag)),
                value -> codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow(m -> new EncoderException("Failed to encode: " + m + " " + value)));
    }

    /** Like fromCodec, for registry-aware buffers (the stand-in ops ignore the registry access). */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) { return fromCodec(codec).cast(); }
}
