// Stand-in for Mojang DataFixerUpper's Codec: a paired Encoder and Decoder, with the primitive codecs and combinators.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> extends Encoder<A>, Decoder<A> {

    PrimitiveCodec<Boolean> BOOL = new PrimitiveCodec<>() {
        @Override public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        @Override public <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
    };

    /**
     * No BYTE or SHORT codecs exist here, unlike DFU's Codec.
     */
    PrimitiveCodec<Integer> INT = numeric("Int", Number::intValue);

    PrimitiveCodec<Long> LONG = numeric("Long", Number::longValue);

    PrimitiveCodec<Float> FLOAT = numeric("Float", Number::floatValue);

    PrimitiveCodec<Double> DOUBLE = numeric("Double", Number::doubleValue);

    PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
        @Override public <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        @Override public <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
    };

    /** Any value, kept as a Dynamic in its own format; encoding converts it to the target format. */
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty())); }

        @Override
        public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
            // DFU's PASSTHROUGH first returns the prefix unchanged when the input is its own ops'
            // empty value, and falls back to merging as a list when the map merge fails; this stub
            // does neither, and merges a non-empty prefix only as a map.
            T value = input.convert(ops).getValue();
            if (Objects.equals(prefix, ops.empty())) return DataResult.success(value);
            return ops.getMap(value).flatMap(map -> ops.mergeToMap(prefix, map));
        }
    };

    /** Numbers are read from any numeric value; written with the ops' matching createX (createInt for Integer...). */
    private static <N extends Number> PrimitiveCodec<N> numeric(String name, Function<Number, N> cast) {
        return new PrimitiveCodec<>() {
            @Override public <T> DataResult<N> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(cast); }

            @Override
            public <T> T write(DynamicOps<T> ops, N value) {
                return switch (value) {
                    case Byte b -> ops.createByte(b);
                    case Short v -> ops.createShort(v);
                    case Integer v -> ops.createInt(v);
                    case Long v -> ops.createLong(v);
                    case Float v -> ops.createFloat(v);
                    default -> ops.createDouble(value.doubleValue());
                };
            }
        };
    }

    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

    /** Tries first, then second; fails with "Failed to parse either. First: ...; Second: ..." when both fail. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input).map(p -> Pair.of(Either.<F, S>left(p.getFirst()), p.getSecond()));
                if (left.isSuccess()) return left;
                DataResult<Pair<Either<F, S>, T>> right = second.decode(ops, input).map(p -> Pair.of(Either.<F, S>right(p.getFirst()), p.getSecond()));
                if (right.isSuccess()) return right;
                return DataResult.error(() -> "Failed to parse either. First: " + left.error().orElseThrow().message()
                        + "; Second: " + right.error().orElseThrow().message());
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }
        };
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) { return list(elementCodec, 0, Integer.MAX_VALUE); }

    /** A list of minSize..maxSize elements; size errors read "List is too short: 0, expected range [1-3]". */
    static <E> Codec<List<E>> list(Codec<E> elementCodec, int minSize, int maxSize) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<E> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(element -> {
                        DataResult<E> r = elementCodec.parse(ops, element);
                        if (r instanceof DataResult.Success<E> s) values.add(s.value());
                        else errors.add(r.error().orElseThrow().message());
                    });
                    DataResult<Integer> size = checkSize(values.size() + errors.size(), minSize, maxSize);
                    if (size.isError()) return size.map(x -> null);
                    if (!errors.isEmpty()) return joinedError(errors);
                    return DataResult.success(Pair.of(Collections.unmodifiableList(values), ops.empty()));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                DataResult<Integer> size = checkSize(input.size(), minSize, maxSize);
                if (size.isError()) return size.map(x -> null);
                List<T> values = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = elementCodec.encodeStart(ops, e);
                    if (r instanceof DataResult.Success<T> s) values.add(s.value());
                    else errors.add(r.error().orElseThrow().message());
                }
                return errors.isEmpty() ? ops.mergeToList(prefix, values) : joinedError(errors);
            }
        };
    }

    private static DataResult<Integer> checkSize(int size, int min, int max) {
        if (size < min) return DataResult.error(() -> "List is too short: " + size + ", expected range [" + min + "-" + max + "]");
        if (size > max) return DataResult.error(() -> "List is too long: " + size + ", expected range [" + min + "-" + max + "]");
        return DataResult.success(size);
    }

    private static <R> DataResult<R> joinedError(List<String> errors) {
        String message = String.join("; ", errors);
        return DataResult.error(() -> message);
    }

    /** A map with every key/value decoded by the given codecs (keys must be strings in JSON). */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> values = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    map.entries().forEach(entry -> {
                        DataResult<K> k = keyCodec.parse(ops, entry.getFirst());
                        DataResult<V> v = elementCodec.parse(ops, entry.getSecond());
                        k.ifError(e -> errors.add(e.message()));
                        v.ifError(e -> errors.add(e.message()));
                        if (k.isSuccess() && v.isSuccess()) {
                            K key = k.getOrThrow();
                            if (values.containsKey(key)) errors.add("Duplicate entry for key: '" + key + "'");
                            else values.put(key, v.getOrThrow());
                        }
                    });
                    if (!errors.isEmpty()) return joinedError(errors);
                    return DataResult.success(Pair.of(Collections.unmodifiableMap(values), input));
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> builder = ops.mapBuilder();
                input.forEach((k, v) -> builder.add(keyCodec.encodeStart(ops, k), elementCodec.encodeStart(ops, v)));
                return builder.build(prefix);
            }
        };
    }

    /** Range errors read "Value 5 outside of range [0:3]" (with the value as partial result). */
    static Codec<Integer> intRange(int minInclusive, int maxInclusive) { return INT.validate(checkRange(minInclusive, maxInclusive)); }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
    }

    /** A string of minSize..maxSize chars; errors read "String \"x\" is too long: 5, expected range [0-4]". */
    static Codec<String> string(int minSize, int maxSize) {
        return STRING.validate(value -> {
            int length = value.length();
            if (length < minSize) return DataResult.error(() -> "String \"" + value + "\" is too short: " + length + ", expected range [" + minSize + "-" + maxSize + "]");
            if (length > maxSize) return DataResult.error(() -> "String \"" + value + "\" is too long: " + length + ", expected range [" + minSize + "-" + maxSize + "]");
            return DataResult.success(value);
        });
    }

    default Codec<List<A>> listOf() { return list(this); }

    default Codec<List<A>> listOf(int minSize, int maxSize) { return list(this, minSize, maxSize); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    /** Both directions may fail; errors from the functions become decode/encode errors. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    /** Runs checker after decoding and before encoding. */
    default Codec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    /** A required map entry; a missing key fails with "No key NAME in MapLike[...]". */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return self.parse(ops, value);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix.add(name, self.encodeStart(ops, input)); }
        };
    }

    /** Absent (or null) key gives empty; a present but malformed value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return optionalField(this, name); }

    /** Absent key gives defaultValue; a value equal to defaultValue is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return withDefault(optionalFieldOf(name), defaultValue); }

    private static <A> MapCodec<A> withDefault(MapCodec<Optional<A>> codec, A defaultValue) {
        return codec.xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.ofNullable(a));
    }

    private static <A> MapCodec<Optional<A>> optionalField(Codec<A> codec, String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                return codec.parse(ops, value).map(Optional::ofNullable);
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    /** Type-keyed union under the key "type": this codec reads the key, codec(key) reads the rest of the same map. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T key = input.get(typeKey);
                if (key == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return self.parse(ops, key).flatMap(a -> (DataResult<E>) codec.apply(a).decode(ops, input));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A key = type.apply(input);
                MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(key);
                return valueCodec.encode(input, ops, prefix.add(typeKey, self.encodeStart(ops, key)));
            }
        };
    }
}
