/*
 * Declares the JEI ingredient type for particle stacks and the codec used to save and load them.
 * The type has one fixed uid and offers an alpha-particle stack as its representative. The codec
 * is layered on the particle beam codec, converting a decoded beam to a stack and a stack back to
 * a beam.
 */
package lach_01298.qmd.compat.jei.ingredient;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;

import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

import mezz.jei.api.ingredients.IIngredientType;

/**
 * JEI ingredient type for particle stacks.
 */
public final class ParticleType {
    public static final IIngredientType<ParticleStack> PARTICLE =
            new IIngredientType<>() {
                @Override
                public Class<? extends ParticleStack> getIngredientClass() {
                    return ParticleStack.class;
                }

                @Override
                public String getUid() {
                    return "qmd:particle";
                }

                @Override
                public Optional<ParticleStack> getRepresentativeIngredient() {
                    // The registry is initialized before the alpha particle field is read.
                    Particles.initialize();
                    return Optional.of(new ParticleStack(Particles.alpha));
                }
            };

    /**
     * Rejects empty or unregistered particles in both directions.
     */
    public static final Codec<ParticleStack> CODEC = ParticleBeam.CODEC.flatXmap(
            beam -> {
                // Decoding reports an error, rather than passing null to JEI, when the beam's
                // toStack gives null.
                ParticleStack stack = beam.toStack();
                return stack == null
                        ? DataResult.error(() -> "A JEI particle ingredient must not be empty")
                        : DataResult.success(stack);
            },
            stack -> stack != null
                    && !stack.isEmpty()
                    && Particles.getParticleFromName(stack.getParticle().getName())
                            == stack.getParticle()
                    ? DataResult.success(ParticleBeam.fromStack(stack))
                    : DataResult.error(() ->
                            "A JEI particle ingredient must be a nonempty registered particle"));

    private ParticleType() {}
}
