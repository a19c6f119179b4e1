/*
 * Gives KubeJS scripts a way to list registered particles and build particle stacks with checked
 * values. Every stack overload ends in createStack, which validates amount and focus and then
 * resolves the name through get. Energy takes one of two paths: doubles limited to whole numbers
 * no larger than 2^53 − 1, or decimal strings parsed as signed 64-bit values. The registry is
 * initialized before any lookup.
 */
package lach_01298.qmd.compat.kubejs;

import java.util.List;

import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

/**
 * Particle factory and discovery API for KubeJS recipes.
 */
public final class QMDParticles {
    /**
     * This is 2^53 − 1, the largest value up to which a double holds every whole number exactly.
     * Above it, neighbouring integers can no longer be told apart.
     */
    private static final double MAX_SAFE_INTEGER = 9007199254740991.0;

    private QMDParticles() {}

    /** Returns the registered particle catalogue. */
    public static List<Particle> catalog() {
        Particles.initialize();
        // List.copyOf returns an unmodifiable list, so scripts cannot alter what they receive.
        return List.copyOf(Particles.getRegisteredParticles());
    }

    /** Returns canonical particle names suitable for validation and discovery. */
    public static List<String> names() {
        return catalog().stream().map(Particle::getName).toList();
    }

    /** Resolves a registered particle name. */
    public static Particle get(String name) {
        Particles.initialize();
        // Null and blank names are refused, with a pointer to names(), before any lookup is tried.
        if (name == null || name.isBlank()) {
            throw new IllegalArgumentException("QMD particle name must not be blank. "
                    + "Use QMDParticles.names() to list valid names.");
        }
        Particle particle = Particles.getParticleFromName(name);
        if (particle == null) {
            throw new IllegalArgumentException("Unknown QMD particle '" + name
                    + "'. Use QMDParticles.names() to list valid names.");
        }
        return particle;
    }

    /** One particle unit with zero mean energy and zero focus. */
    public static ParticleStack stack(String name) {
        return stack(name, 1.0, 0.0, 0.0);
    }

    /** Particle stack with zero mean energy and zero focus. */
    public static ParticleStack stack(String name, double amount) {
        return stack(name, amount, 0.0, 0.0);
    }

    /** Particle stack with zero focus. */
    public static ParticleStack stack(String name, double amount, double meanEnergy) {
        return stack(name, amount, meanEnergy, 0.0);
    }

    /** Double energies are exact only up to JavaScript's safe-integer boundary. */
    public static ParticleStack stack(String name, double amount, double meanEnergy,
                                      double focus) {
        // The value must be finite, non-negative, at most the limit and whole (equal to its rint).
        // So 1000.0 passes and becomes 1000L, while 1.5, -1 and 1e16 throw. Because of the limit,
        // the long cast is exact.
        if (!Double.isFinite(meanEnergy) || meanEnergy < 0.0
                || meanEnergy > MAX_SAFE_INTEGER || meanEnergy != Math.rint(meanEnergy)) {
            throw new IllegalArgumentException("QMD mean energy must be a non-negative "
                    + "whole number of keV up to 9007199254740991. Pass larger exact "
                    + "energies as a decimal string.");
        }
        return createStack(name, amount, (long) meanEnergy, focus);
    }

    /** Parses exact signed 64-bit energies given as decimal strings. */
    public static ParticleStack stack(String name, double amount, String meanEnergy,
                                      double focus) {
        final long energy;
        try {
            // parseLong accepts a leading sign, so "-5" parses and is rejected below. Text beyond
            // Long.MAX_VALUE, such as "9223372036854775808", and a null string both throw
            // NumberFormatException here.
            energy = Long.parseLong(meanEnergy);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("QMD mean energy must be a decimal "
                    + "integer string between 0 and 9223372036854775807 keV.", exception);
        }
        if (energy < 0) {
            throw new IllegalArgumentException("QMD mean energy must be a decimal "
                    + "integer string between 0 and 9223372036854775807 keV.");
        }
        return createStack(name, amount, energy, focus);
    }

    private static ParticleStack createStack(String name, double amount, long meanEnergy,
                                             double focus) {
        // The amount must be a whole number from 0 to 2147483647 so that the int cast below is
        // exact. For example, 3.0 becomes 3, while NaN and 2.5 throw.
        if (!Double.isFinite(amount) || amount < 0.0 || amount > Integer.MAX_VALUE
                || amount != Math.rint(amount)) {
            throw new IllegalArgumentException("QMD particle amount must be a whole "
                    + "number between 0 and 2147483647 pu.");
        }
        // Focus may be fractional but must be finite and not negative.
        if (!Double.isFinite(focus) || focus < 0.0) {
            throw new IllegalArgumentException("QMD beam focus must be a finite, "
                    + "non-negative number.");
        }
        // The name is resolved last, so a bad amount or focus is reported before an unknown name.
        return new ParticleStack(get(name), (int) amount, meanEnergy, focus);
    }
}
