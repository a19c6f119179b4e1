/*
 * Defines how blocks exchange particle beams by side: checking and accepting a stack, checking and
 * extracting all or part of the held stack (optionally of one kind only), and reading the held
 * stack. Every extraction may return null.
 */
package lach_01298.qmd.particle;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/**
 * The particle capability of a block; the side may be null.
 */
public interface IParticleStackHandler {
	boolean canReceiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack);

	boolean receiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack);

	boolean canExtractParticle(@Nullable Direction side);

	@Nullable
	ParticleStack extractParticle(@Nullable Direction side);

	@Nullable
	ParticleStack extractParticle(@Nullable Direction side, int amount);

	@Nullable
	ParticleStack extractParticle(@Nullable Direction side, Particle particle);

	@Nullable
	ParticleStack extractParticle(@Nullable Direction side, Particle particle, int amount);

	@Nullable
	ParticleStack getParticle();
}
