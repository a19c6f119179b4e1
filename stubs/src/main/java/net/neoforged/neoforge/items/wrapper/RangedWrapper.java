// Stand-in for NeoForge's RangedWrapper: exposes the slots [min, maxExclusive) of another handler as slots 0..n-1.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
	private final IItemHandlerModifiable handler;
	private final int min;
	private final int maxExclusive;

	public RangedWrapper(IItemHandlerModifiable handler, int min, int maxExclusive) {
		this.handler = handler;
		this.min = min;
		this.maxExclusive = maxExclusive;
	}

	/**
	 * Unlike NeoForge, which only checks slot + min < maxExclusive, this stub also rejects
	 * negative slots: with min 3, slot -1 gets the empty, zero or false result here instead of
	 * underlying slot 2.
	 */
	private boolean inRange(int slot) {
		return slot >= 0 && slot < maxExclusive - min;
	}

	@Override
	public int getSlots() {
		return maxExclusive - min;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return inRange(slot) ? handler.getStackInSlot(slot + min) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		return inRange(slot) ? handler.insertItem(slot + min, stack, simulate) : stack;
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		return inRange(slot) ? handler.extractItem(slot + min, amount, simulate) : ItemStack.EMPTY;
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		if (inRange(slot)) handler.setStackInSlot(slot + min, stack);
	}

	@Override
	public int getSlotLimit(int slot) {
		return inRange(slot) ? handler.getSlotLimit(slot + min) : 0;
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return inRange(slot) && handler.isItemValid(slot + min, stack);
	}
}
