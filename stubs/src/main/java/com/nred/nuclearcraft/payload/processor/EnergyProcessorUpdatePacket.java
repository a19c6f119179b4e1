// Stand-in for NuclearCraft's EnergyProcessorUpdatePacket: the processor state the server sends a player with its screen open (progress, energy, tanks), taken by the client's copy of the tile at the same position.
package com.nred.nuclearcraft.payload.processor;

import java.util.List;

import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

public record EnergyProcessorUpdatePacket(BlockPos pos, double time, double baseProcessTime, int energy, int energyCapacity, List<FluidStack> tanks) {
	public static EnergyProcessorUpdatePacket of(BasicUpgradableEnergyProcessorEntity<?, ?> tile) {
		CompoundTag data = tile.saveWithoutMetadata(tile.getLevel().registryAccess());
		var energy = tile.getEnergySideCapability(null);
		return new EnergyProcessorUpdatePacket(tile.getBlockPos(), data.getDouble("time"), data.getDouble("baseProcessTime"), energy.getEnergyStored(),
				energy.getMaxEnergyStored(), tile.getTanks().stream().map(tank -> tank.getFluid().copy()).toList());
	}

	/** Server to the client playing in this process. */
	public void sendToClient() {
		// Hands the packet straight to the local client player's tile, where NuclearCraft's packet
		// is sent over the network to a player.
		if (PacketDistributor.clientPlayer != null && PacketDistributor.clientPlayer.level().getBlockEntity(pos) instanceof BasicUpgradableEnergyProcessorEntity<?, ?> tile)
			tile.onTileUpdatePacket(this);
	}
}
