// Stand-in for NuclearCraft's ToggleItemOutputSettingPacket: sets an output slot's setting on the server's tile at the same position.
package com.nred.nuclearcraft.payload.gui;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemOutputSetting;
import com.nred.nuclearcraft.block_entity.inventory.ITileInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public record ToggleItemOutputSettingPacket(BlockPos pos, int slot, ItemOutputSetting setting) {
	public ToggleItemOutputSettingPacket(ITileInventory tile, int slot, ItemOutputSetting setting) {
		this(((BlockEntity) tile).getBlockPos(), slot, setting);
	}

	public void sendToServer() {
		// Sets the overworld tile in-process, where NuclearCraft's packet goes over the network.
		if (ServerLifecycleHooks.getCurrentServer().overworld().getBlockEntity(pos) instanceof ITileInventory tile) tile.setItemOutputSetting(slot, setting);
	}
}
