// Stand-in for Minecraft's Slot: one menu slot showing one index of a Container at (x, y).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container container;
	public final int x;
	public final int y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public void onTake(Player player, ItemStack stack) { setChanged(); }
	public boolean mayPlace(ItemStack stack) { return true; }
	public ItemStack getItem() { return container.getItem(slot); }
	public boolean hasItem() { return !getItem().isEmpty(); }
	public void setByPlayer(ItemStack stack) { setByPlayer(stack, getItem()); }
	public void setByPlayer(ItemStack newStack, ItemStack oldStack) { set(newStack); }

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setChanged() { container.setChanged(); }
	public int getMaxStackSize() { return container.getMaxStackSize(); }
	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
	public ItemStack remove(int amount) { return container.removeItem(slot, amount); }
	public boolean mayPickup(Player player) { return true; }
	public boolean isActive() { return true; }
	public boolean allowModification(Player player) { return mayPickup(player) && mayPlace(getItem()); }

	/** Takes up to min(count, decrement) items if the player may. */
	public Optional<ItemStack> tryRemove(int count, int decrement, Player player) {
		if (!mayPickup(player)) return Optional.empty();
		if (!allowModification(player) && decrement < getItem().getCount()) return Optional.empty();
		ItemStack removed = remove(Math.min(count, decrement));
		if (removed.isEmpty()) return Optional.empty();
		if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY, removed);
		return Optional.of(removed);
	}

	/** Moves up to increment items of the stack into this slot, within its limit; returns what is left of the stack. */
	public ItemStack safeInsert(ItemStack stack, int increment) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack current = getItem();
		int moved = Math.min(Math.min(increment, stack.getCount()), getMaxStackSize(stack) - current.getCount());
		if (moved <= 0) return stack;
		if (current.isEmpty()) setByPlayer(stack.split(moved));
		else if (ItemStack.isSameItemSameComponents(current, stack)) {
			stack.shrink(moved);
			current.grow(moved);
			setByPlayer(current);
		}
		return stack;
	}
}
