/*
 * Holds one beam: a particle kind plus a mutable amount, mean energy and focus. Stacks are saved
 * to a compound and loaded back by particle name, and a name that cannot be found loads as null.
 * ParticleStorage hands out copies made with copy.
 */
package lach_01298.qmd.particle;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

/**
 * A beam of one particle kind: amount, mean energy in keV and focus.
 */
public class ParticleStack {
	private final Particle particle;
	private int amount;
	private long meanEnergy;
	private double focus;

	public ParticleStack(Particle particle) {
		this(particle, 1);
	}

	public ParticleStack(Particle particle, int amount) {
		// Energy and focus start at 0.
		this(particle, amount, 0, 0);
	}

	public ParticleStack(Particle particle, int amount, long meanEnergy, double focus) {
		this.particle = particle;
		this.amount = amount;
		this.meanEnergy = meanEnergy;
		this.focus = focus;
	}

	public Particle getParticle() {
		return particle;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getMeanEnergy() {
		return meanEnergy;
	}

	public void setMeanEnergy(long meanEnergy) {
		this.meanEnergy = meanEnergy;
	}

	public double getFocus() {
		return focus;
	}

	public void addFocus(double focus) {
		this.focus += focus;
	}

	public boolean isEmpty() {
		// A zero or negative amount counts as empty, like a missing particle.
		return particle == null || amount <= 0;
	}

	public ParticleStack copy() {
		// The particle kind is shared rather than duplicated, since kinds are compared by
		// identity.
		return new ParticleStack(particle, amount, meanEnergy, focus);
	}

	public CompoundTag writeToNBT(CompoundTag tag) {
		// A stack without a particle is written without this key, so loading it back gives null.
		if (particle != null) tag.putString("particle", particle.getName());
		tag.putInt("amount", amount);
		tag.putLong("energy", meanEnergy);
		tag.putDouble("focus", focus);
		return tag;
	}

	/**
	 * An empty compound or an unknown particle gives null.
	 */
	@Nullable
	public static ParticleStack loadParticleStackFromNBT(CompoundTag tag) {
		if (tag == null || !tag.contains("particle")) return null;
		Particles.initialize();
		Particle particle = Particles.getParticleFromName(tag.getString("particle"));
		if (particle == null) return null;
		// Missing amount, energy or focus keys read as 0.
		return new ParticleStack(particle, tag.getInt("amount"), tag.getLong("energy"), tag.getDouble("focus"));
	}

	@Override
	public String toString() {
		return amount + " " + particle + " @" + meanEnergy + "keV focus " + focus;
	}
}
