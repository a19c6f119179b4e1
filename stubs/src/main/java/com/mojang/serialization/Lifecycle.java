// Stand-in for Mojang DataFixerUpper's Lifecycle: stability marker for registries and codecs (not tracked further here).
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");

    private final String name;

    private Lifecycle(String name) { this.name = name; }

    /** The less stable of the two. */
    public Lifecycle add(Lifecycle other) { return this == STABLE ? other : this; }

    @Override
    public String toString() { return name; }
}
