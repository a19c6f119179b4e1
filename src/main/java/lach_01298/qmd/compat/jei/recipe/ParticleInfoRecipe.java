/*
 * Models one particle's JEI info page as a record holding a particle. The codec writes the
 * particle's name and resolves it back through the registry, failing on unknown names. createAll
 * makes one page per registered particle, sorted by name, and components lists the particle's
 * component particles as stacks.
 */
package lach_01298.qmd.compat.jei.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

/**
 * Derived particle page model; the particle registry remains the source of truth.
 */
public record ParticleInfoRecipe(Particle particle) {
    public static final Codec<ParticleInfoRecipe> CODEC = Codec.STRING.comapFlatMap(name -> {
        // Make sure particles are registered before looking one up.
        Particles.initialize();
        Particle particle = Particles.getParticleFromName(name);
        return particle == null
                ? DataResult.error(() -> "Unknown QMD particle: " + name)
                : DataResult.success(new ParticleInfoRecipe(particle));
    }, recipe -> recipe.particle().getName());

    public ParticleInfoRecipe {
        // A null particle is refused at construction, so the codec and accessors never see one.
        Objects.requireNonNull(particle);
    }

    public ParticleStack particleStack() {
        return new ParticleStack(particle);
    }

    public List<ParticleStack> components() {
        // Components are sorted by name for a fixed display order. Each map entry becomes a stack
        // of its particle built with the entry's value.
        return particle.getComponentParticles().entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(Particle::getName)))
                .map(entry -> new ParticleStack(entry.getKey(), entry.getValue()))
                .toList();
    }

    public static List<ParticleInfoRecipe> createAll() {
        Particles.initialize();
        return Particles.getRegisteredParticles().stream()
                .sorted(Comparator.comparing(Particle::getName))
                .map(ParticleInfoRecipe::new)
                .toList();
    }
}
