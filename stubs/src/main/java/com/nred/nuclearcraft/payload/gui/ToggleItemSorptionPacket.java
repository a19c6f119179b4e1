// Stand-in for NuclearCraft's ToggleItemSorptionPacket: sets a slot's sorption on one side of the server's tile at the same position.
package com.nred.nuclearcraft.payload.gui;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;
import com.nred.nuclearcraft.block_entity.inventory.ITileInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public record ToggleItemSorptionPacket(BlockPos pos, Direction side, int slot, ItemSorption sorption) {
	public void sendToServer() {
		// Changes the overworld tile in-process instead of sending a network packet.
		if (ServerLifecycleHooks.getCurrentServer().overworld().getBlockEntity(pos) instanceof ITileInventory tile) tile.setItemSorption(side, slot, sorption);
	}
}
