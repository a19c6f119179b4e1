// Stand-in for NeoForge's ComponentEnergyStorage: an FE store kept in an item stack's integer data component.
package net.neoforged.neoforge.energy;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class ComponentEnergyStorage implements IEnergyStorage {
	protected final ItemStack parent;
	protected final DataComponentType<Integer> energyComponent;
	protected final int capacity;
	protected final int maxReceive;
	protected final int maxExtract;

	public ComponentEnergyStorage(ItemStack parent, DataComponentType<Integer> energyComponent, int capacity, int maxReceive, int maxExtract) {
		this.parent = parent;
		this.energyComponent = energyComponent;
		this.capacity = capacity;
		this.maxReceive = maxReceive;
		this.maxExtract = maxExtract;
	}

	@Override
	public int receiveEnergy(int toReceive, boolean simulate) {
		if (!canReceive() || toReceive <= 0) return 0;
		int energy = getEnergyStored();
		int received = Math.clamp((long) capacity - energy, 0, Math.min(maxReceive, toReceive));
		if (!simulate && received > 0) setEnergy(energy + received);
		return received;
	}

	@Override
	public int extractEnergy(int toExtract, boolean simulate) {
		if (!canExtract() || toExtract <= 0) return 0;
		int energy = getEnergyStored();
		int extracted = Math.min(energy, Math.min(maxExtract, toExtract));
		if (!simulate && extracted > 0) setEnergy(energy - extracted);
		return extracted;
	}

	@Override
	public int getEnergyStored() {
		return Math.clamp(parent.getOrDefault(energyComponent, 0), 0, capacity);
	}

	protected void setEnergy(int energy) {
		parent.set(energyComponent, Math.clamp(energy, 0, capacity));
	}

	@Override
	public int getMaxEnergyStored() {
		return capacity;
	}

	@Override
	public boolean canExtract() {
		return maxExtract > 0;
	}

	@Override
	public boolean canReceive() {
		return maxReceive > 0;
	}
}
