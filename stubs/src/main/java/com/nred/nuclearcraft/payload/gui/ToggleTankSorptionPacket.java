// Stand-in for NuclearCraft's ToggleTankSorptionPacket: sets a tank's sorption on one side of the server's processor at the same position.
package com.nred.nuclearcraft.payload.gui;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;
import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public record ToggleTankSorptionPacket(BlockPos pos, Direction side, int tank, ItemSorption sorption) {
	public void sendToServer() {
		// Changes the overworld processor in-process rather than sending a network packet.
		if (ServerLifecycleHooks.getCurrentServer().overworld().getBlockEntity(pos) instanceof BasicUpgradableEnergyProcessorEntity<?, ?> tile) tile.setTankSorption(side, tank, sorption);
	}
}
