// Stand-in for Mojang DataFixerUpper's MapDecoder: reads a value from the entries of a map.
package com.mojang.serialization;

public interface MapDecoder<A> {
    <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
}
