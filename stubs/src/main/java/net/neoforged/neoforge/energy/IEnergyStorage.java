// Stand-in for NeoForge's IEnergyStorage: an FE store that can receive and give energy.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
	/** Adds up to toReceive; returns what was (or, simulating, would be) accepted. */
	int receiveEnergy(int toReceive, boolean simulate);

	/** Removes up to toExtract; returns what was (or, simulating, would be) removed. */
	int extractEnergy(int toExtract, boolean simulate);

	int getEnergyStored();

	int getMaxEnergyStored();

	boolean canExtract();

	boolean canReceive();
}
