/*
 * Builds the list of particle stacks registered with JEI. It initializes the particle registry,
 * then makes one default stack per registered particle, sorted by name so that the order is
 * stable.
 */
package lach_01298.qmd.compat.jei.ingredient;

import java.util.Comparator;
import java.util.List;

import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

/**
 * Registration entries are ordinary representative {@link ParticleStack}s.
 */
public final class ParticleStackListFactory {
    private ParticleStackListFactory() {}

    public static List<ParticleStack> create() {
        Particles.initialize();
        return Particles.getRegisteredParticles().stream()
                .sorted(Comparator.comparing(Particle::getName))
                .map(ParticleStack::new)
                .toList();
    }
}
