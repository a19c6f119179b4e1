// Stand-in for Minecraft's StreamCodec: paired buffer encoder/decoder with map/composite combinators.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.decode(buffer); }
            @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }
        };
    }

    /** Converts values: decode applies factory to the decoded value, encode applies getter before encoding. */
    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> factory, Function<? super O, ? extends V> getter) {
        StreamCodec<B, V> self = this;
        return new StreamCodec<>() {
            @Override public O decode(B buffer) { return factory.apply(self.decode(buffer)); }
            @Override public void encode(B buffer, O value) { self.encode(buffer, getter.apply(value)); }
        };
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }

    // composite: encodes each field (via its getter) in argument order, decodes them in the same order into factory.
    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            BiFunction<T1, T2, C> factory) {
        return new StreamCodec<>() {
            @Override public C decode(B b) { T1 v1 = codec1.decode(b); T2 v2 = codec2.decode(b); return factory.apply(v1, v2); }
            @Override public void encode(B b, C c) { codec1.encode(b, getter1.apply(c)); codec2.encode(b, getter2.apply(c)); }
        };
    }
}
