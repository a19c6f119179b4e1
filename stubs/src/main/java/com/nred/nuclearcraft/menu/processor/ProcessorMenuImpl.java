// Stand-in for NuclearCraft's ProcessorMenuImpl: the processor menu (machine slots first, then the player inventory).
package com.nred.nuclearcraft.menu.processor;

import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;
import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class ProcessorMenuImpl {
	private ProcessorMenuImpl() {}

	/** Slots: item inputs, item outputs, speed upgrade, energy upgrade, then 27 inventory slots and 9 hotbar slots. */
	public static class BasicUpgradableEnergyProcessorMenu<TILE extends BasicUpgradableEnergyProcessorEntity<RECIPE, TILE>, RECIPE extends ProcessorRecipe>
			extends AbstractContainerMenu {
		public final TILE tile;
		public final Inventory inventory;
		protected final BasicUpgradableProcessorMenuInfo<?, ?, ?> info;

		public BasicUpgradableEnergyProcessorMenu(MenuType<?> type, int containerId, Inventory inventory, TILE tile) {
			super(type, containerId);
			this.tile = tile;
			this.inventory = inventory;
			this.info = tile.info;
			for (int i = 0; i < info.itemInputSize; i++) addMachineSlot(info.itemInputSlots[i], info.itemInputGuiXYWH[i]);
			for (int i = 0; i < info.itemOutputSize; i++) addMachineSlot(info.itemOutputSlots[i], info.itemOutputGuiXYWH[i]);
			addMachineSlot(info.speedUpgradeSlot, info.speedUpgradeGuiXYWH);
			addMachineSlot(info.energyUpgradeSlot, info.energyUpgradeGuiXYWH);
			for (int row = 0; row < 3; row++)
				for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
			for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, 8 + column * 18, 142));
		}

		private void addMachineSlot(int slot, int[] xywh) {
			// NuclearCraft's machine slots sit over the tile as a container, checked by its item handler
			addSlot(new Slot(tile, slot, xywh[0], xywh[1]) {
				@Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && tile.getInventory().isItemValid(slot, stack); }
				@Override public int getMaxStackSize() { return tile.getInventory().getSlotLimit(slot); }
			});
		}

		/** Machine slots go to the player inventory; player stacks go to the inputs, then the upgrade slots. */
		@Override
		public ItemStack quickMoveStack(Player player, int index) {
			Slot slot = slots.get(index);
			if (!slot.hasItem()) return ItemStack.EMPTY;
			ItemStack stack = slot.getItem(), original = stack.copy();
			int machineSlots = info.inventorySize;
			if (index < machineSlots) {
				if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) return ItemStack.EMPTY;
			} else if (!moveItemStackTo(stack, 0, info.itemInputSize, false) && !moveItemStackTo(stack, info.speedUpgradeSlot, machineSlots, false)) {
				return ItemStack.EMPTY;
			}
			if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
			else slot.setChanged();
			return original;
		}

		@Override
		public boolean stillValid(Player player) {
			return tile.getLevel() != null && tile.getLevel().getBlockEntity(tile.getBlockPos()) == tile
					&& player.distanceToSqr(tile.getBlockPos().getX() + 0.5D, tile.getBlockPos().getY() + 0.5D, tile.getBlockPos().getZ() + 0.5D) <= 64D;
		}
	}
}
