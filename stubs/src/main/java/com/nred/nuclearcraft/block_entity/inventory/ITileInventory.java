// Stand-in for NuclearCraft's ITileInventory: a tile with item slots, per-side slot sorption and output settings.
package com.nred.nuclearcraft.block_entity.inventory;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemOutputSetting;
import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;

import net.minecraft.core.Direction;

public interface ITileInventory {
	void setItemSorption(Direction side, int slot, ItemSorption sorption);

	void setItemOutputSetting(int slot, ItemOutputSetting setting);
}
