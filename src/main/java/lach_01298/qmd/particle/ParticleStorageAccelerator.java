/*
 * Particle storage that accepts an incoming stack only as a whole, and only if it fits within
 * capacity and its mean energy lies within the minimum and maximum. An accepted stack is passed to
 * setParticleStack.
 */
package lach_01298.qmd.particle;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public class ParticleStorageAccelerator extends ParticleStorageSource {

	@Override
	public boolean canReceiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack) {
		// A null stack is accepted, and receiveParticle then passes null to setParticleStack.
		if (particleStack == null) return true;
		return !particleStack.isEmpty() &&
				particleStack.getAmount() <= capacity &&
				particleStack.getMeanEnergy() >= minEnergy &&
				particleStack.getMeanEnergy() <= maxEnergy;
	}

	@Override
	public boolean receiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack) {
		if (!canReceiveParticle(side, particleStack))
			return false;
		setParticleStack(particleStack);
		return true;
	}
}
