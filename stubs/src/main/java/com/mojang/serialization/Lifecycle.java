// Stand-in for Mojang DataFixerUpper's Lifecycle: stability marker for registries and codecs (not tracked further here).
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("Experimental");

    private final String name;

    private Lifecycle(String name) { this.name = name; }

    public static Lifecycle stable() { return STABLE; }

    public static Lifecycle experimental() { return EXPERIMENTAL; }

    public static Lifecycle deprecated(int since) { return new Lifecycle("Deprecated[" + since + "]"); }

    /** The less stable of the two. */
    public Lifecycle add(Lifecycle other) { return this == STABLE ? other : this; }

    @Override
    public String toString() { return name; }
}
