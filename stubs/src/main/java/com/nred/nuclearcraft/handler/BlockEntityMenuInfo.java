// Stand-in for NuclearCraft's BlockEntityMenuInfo: a named block entity class with its menu factory.
package com.nred.nuclearcraft.handler;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityMenuInfo<T extends BlockEntity> {
	@FunctionalInterface
	public interface MenuFunction<T extends BlockEntity> {
		AbstractContainerMenu create(int containerId, Inventory inventory, T tile);
	}

	public final String name;
	protected final MenuFunction<T> menuFunction;

	public BlockEntityMenuInfo(String name, Class<T> tileClass, MenuFunction<T> menuFunction) {
		this.name = name;
		this.menuFunction = menuFunction;
	}

	public AbstractContainerMenu getMenu(int containerId, Inventory inventory, T tile) {
		return menuFunction.create(containerId, inventory, tile);
	}
}
