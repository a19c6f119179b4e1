// Stand-in for NuclearCraft's EnergyProcessorUpdatePacket: the processor state the server sends an open screen (progress and energy), read from the tile.
package com.nred.nuclearcraft.payload.processor;

import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;

import net.minecraft.nbt.CompoundTag;

public record EnergyProcessorUpdatePacket(double time, double baseProcessTime, int energy, int energyCapacity) {
	public static EnergyProcessorUpdatePacket of(BasicUpgradableEnergyProcessorEntity<?, ?> tile) {
		CompoundTag data = tile.saveWithoutMetadata(tile.getLevel().registryAccess());
		var energy = tile.getEnergySideCapability(null);
		return new EnergyProcessorUpdatePacket(data.getDouble("time"), data.getDouble("baseProcessTime"), energy.getEnergyStored(), energy.getMaxEnergyStored());
	}
}
