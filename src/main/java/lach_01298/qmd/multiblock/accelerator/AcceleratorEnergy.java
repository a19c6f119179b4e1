/*
 * Holds a receive-only energy buffer with long counters. receiveEnergy fills it up to capacity.
 * The capability cannot extract; the machine draws energy through use instead. The int getters are
 * clamped at Integer.MAX_VALUE.
 */
package lach_01298.qmd.multiblock.accelerator;

import net.neoforged.neoforge.energy.IEnergyStorage;

public final class AcceleratorEnergy implements IEnergyStorage {
	public long stored;
	public long capacity = 40_000L;
	@Override public int receiveEnergy(int maxReceive, boolean simulate) {
		// With capacity 40000, stored 39000 and maxReceive 5000, only 1000 is taken; a negative
		// request gives 0.
		int received = (int) Math.min(Math.max(0, maxReceive), Math.max(0, capacity - stored));
		if (!simulate) stored += received;
		return received;
	}
	@Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
	/**
	 * Takes all of the amount or nothing; a negative amount is refused.
	 */
	public boolean use(long amount) { if (amount < 0 || stored < amount) return false; stored -= amount; return true; }
	@Override public int getEnergyStored() { return (int) Math.min(Integer.MAX_VALUE, stored); }
	@Override public int getMaxEnergyStored() { return (int) Math.min(Integer.MAX_VALUE, capacity); }
	@Override public boolean canExtract() { return false; } @Override public boolean canReceive() { return true; }
}
