/*
 * Keeps a single particle stack with a capacity and energy limits, and implements the extraction
 * side of the particle capability; subclasses supply receiving. Extraction splits off part of the
 * held stack, sets the field to null once it is emptied, and marks the owning block entity changed
 * if one was set. Saving writes the stack under a fixed key, optionally nested under a per-index
 * key so several storages share one tag.
 */
package lach_01298.qmd.particle;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the particle storages: one stack within energy limits and a capacity.
 */
public abstract class ParticleStorage implements IParticleStackHandler, IParticleStorage {
	@Nullable
	protected ParticleStack particleStack;
	protected int capacity;
	protected long minEnergy;
	protected long maxEnergy;
	@Nullable
	private BlockEntity tile;

	public ParticleStorage(@Nullable ParticleStack initial, long maxEnergy, int capacity) {
		this.particleStack = initial;
		this.maxEnergy = maxEnergy;
		this.capacity = capacity;
	}

	public void setTileEntity(BlockEntity tile) {
		// This is optional; without it, changes are not reported.
		this.tile = tile;
	}

	protected void changed() {
		if (tile != null) tile.setChanged();
	}

	@Nullable
	@Override
	public ParticleStack getParticleStack() {
		return particleStack;
	}

	public void setParticleStack(@Nullable ParticleStack particleStack) {
		this.particleStack = particleStack;
		changed();
	}

	/**
	 * A copy, so callers may change what they get.
	 */
	@Nullable
	@Override
	public ParticleStack getParticle() {
		return particleStack == null ? null : particleStack.copy();
	}

	@Override
	public boolean canExtractParticle(@Nullable Direction side) {
		// A held stack with zero amount cannot be extracted.
		return particleStack != null && !particleStack.isEmpty();
	}

	@Nullable
	@Override
	public ParticleStack extractParticle(@Nullable Direction side) {
		// Integer.MAX_VALUE takes the whole stack.
		return extractParticle(side, Integer.MAX_VALUE);
	}

	@Nullable
	@Override
	public ParticleStack extractParticle(@Nullable Direction side, int amount) {
		if (amount <= 0 || !canExtractParticle(side)) return null;
		ParticleStack removed = particleStack.copy();
		// Holding 10 and asking for 4 removes 4 and leaves 6; asking for 15 removes all 10.
		removed.setAmount(Math.min(amount, particleStack.getAmount()));
		particleStack.setAmount(particleStack.getAmount() - removed.getAmount());
		// An emptied store holds null rather than an empty stack.
		if (particleStack.isEmpty()) particleStack = null;
		changed();
		return removed;
	}

	@Nullable
	@Override
	public ParticleStack extractParticle(@Nullable Direction side, Particle particle) {
		return extractParticle(side, particle, Integer.MAX_VALUE);
	}

	@Nullable
	@Override
	public ParticleStack extractParticle(@Nullable Direction side, Particle particle, int amount) {
		// Kinds are compared by identity; a different kind gives null and leaves the stack
		// untouched.
		if (particleStack == null || particleStack.getParticle() != particle) return null;
		return extractParticle(side, amount);
	}

	@Override
	public long getMaxEnergy() {
		return maxEnergy;
	}

	@Override
	public long getMinEnergy() {
		return minEnergy;
	}

	@Override
	public int getCapacity() {
		return capacity;
	}

	@Override
	public ParticleStorageInfo getInfo() {
		return new ParticleStorageInfo(this);
	}

	public CompoundTag writeToNBT(CompoundTag tag) {
		if (particleStack != null) tag.put("particle_stack", particleStack.writeToNBT(new CompoundTag()));
		return tag;
	}

	public void readFromNBT(CompoundTag tag) {
		// A missing key reads as an empty compound, which loads as null, so a store saved empty
		// reads back empty.
		particleStack = ParticleStack.loadParticleStackFromNBT(tag.getCompound("particle_stack"));
	}

	public CompoundTag writeToNBT(CompoundTag tag, int i) {
		// Each index gets its own key, so several storages fit in one tag.
		tag.put("ParticleStorage" + i, writeToNBT(new CompoundTag()));
		return tag;
	}

	public void readFromNBT(CompoundTag tag, int i) {
		readFromNBT(tag.getCompound("ParticleStorage" + i));
	}
}
