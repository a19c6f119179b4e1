// Stand-in for Mojang DataFixerUpper's Dynamic: a serialized value paired with the DynamicOps that reads it.
package com.mojang.serialization;

import java.util.Objects;

/**
 * Unlike DFU's Dynamic, no readers such as get or asInt here.
 */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    public DynamicOps<T> getOps() { return ops; }

    public T getValue() { return value; }

    @SuppressWarnings("unchecked")
    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        if (Objects.equals(ops, outOps)) return (Dynamic<R>) this;
        return new Dynamic<>(outOps, ops.convertTo(outOps, value));
    }

    @Override
    public boolean equals(Object o) { return o instanceof Dynamic<?> d && ops.equals(d.ops) && value.equals(d.value); }

    @Override
    public int hashCode() { return Objects.hash(ops, value); }

    @Override
    public String toString() { return "Dynamic[" + ops + ": " + value + "]"; }
}
