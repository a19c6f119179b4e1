// Stand-in for Mojang DataFixerUpper's Keyable: something that can list the map keys it uses.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface Keyable {
    <T> Stream<T> keys(DynamicOps<T> ops);
}
