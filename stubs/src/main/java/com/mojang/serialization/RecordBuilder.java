// Stand-in for Mojang DataFixerUpper's RecordBuilder: collects map entries (and errors) before building the map.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    RecordBuilder<T> add(DataResult<T> key, DataResult<T> value);

    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    /** Merges the collected entries into prefix; fails if any entry failed. */
    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, T value) { return add(ops().createString(key), value); }

    default RecordBuilder<T> add(String key, DataResult<T> value) { return add(ops().createString(key), value); }

    class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        private final List<String> errors = new ArrayList<>();

        public MapBuilder(DynamicOps<T> ops) { this.ops = ops; }

        @Override public DynamicOps<T> ops() { return ops; }

        @Override public RecordBuilder<T> add(T key, T value) { entries.put(key, value); return this; }

        @Override public RecordBuilder<T> add(T key, DataResult<T> value) { return add(DataResult.success(key), value); }

        @Override
        public RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
            withErrorsFrom(key);
            withErrorsFrom(value);
            if (key.isSuccess() && value.isSuccess()) entries.put(key.getOrThrow(), value.getOrThrow());
            return this;
        }

        @Override public RecordBuilder<T> withErrorsFrom(DataResult<?> result) { result.error().ifPresent(e -> errors.add(e.message())); return this; }

        @Override
        public DataResult<T> build(T prefix) {
            // On any error this stub returns a bare error with no partial result, whereas
            // DataFixerUpper's builder still merges the entries it could read and keeps them as
            // the error's partial result.
            if (!errors.isEmpty()) {
                String message = String.join("; ", errors);
                return DataResult.error(() -> message);
            }
            return ops.mergeToMap(prefix, entries);
        }
    }
}
