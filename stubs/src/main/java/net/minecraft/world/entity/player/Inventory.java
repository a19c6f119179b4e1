// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 hotbar), 4 armour slots (36-39, feet first) and offhand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * There is no tick here, so stacks' inventoryTick hooks are not run from the inventory as they are
 * in Minecraft.
 */
public class Inventory implements Container {
	public static final int SLOT_OFFHAND = 40;
	private static final int SELECTION_SIZE = 9;
	public final List<ItemStack> items = slots(36);
	public final List<ItemStack> armor = slots(4);
	public final List<ItemStack> offhand = slots(1);
	private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;

	public Inventory(Player player) { this.player = player; }

	private static List<ItemStack> slots(int size) {
		ItemStack[] stacks = new ItemStack[size];
		Arrays.fill(stacks, ItemStack.EMPTY);
		return Arrays.asList(stacks);
	}

	public static int getSelectionSize() { return SELECTION_SIZE; }
	public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
	public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

	public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

	@Override public ItemStack getItem(int slot) {
		for (List<ItemStack> list : compartments) {
			if (slot >= 0 && slot < list.size()) return list.get(slot);
			slot -= list.size();
		}
		return ItemStack.EMPTY;
	}

	@Override public void setItem(int slot, ItemStack stack) {
		for (List<ItemStack> list : compartments) {
			if (slot >= 0 && slot < list.size()) {
				list.set(slot, stack);
				return;
			}
			slot -= list.size();
		}
	}

	@Override public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		return stack.isEmpty() || amount <= 0 ? ItemStack.EMPTY : stack.split(amount);
	}

	/**
	 * Empty here; Minecraft's bumps a change counter that other code polls.
	 */
	@Override public void setChanged() {}

	public void clearContent() {
		for (List<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY);
	}

	/**
	 * Moves the stack in: first onto equal stacks with room (the selected slot, then the offhand, then slots 0-35), then into
	 * empty main slots. Whatever does not fit stays in the stack, unless the player has infinite materials. True if any moved.
	 */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before = stack.getCount();
		int[] order = new int[items.size() + 2];
		order[0] = selected;
		order[1] = SLOT_OFFHAND;
		for (int i = 0; i < items.size(); i++) order[i + 2] = i;
		for (int slot : order) {
			ItemStack present = getItem(slot);
			int max = Math.min(getMaxStackSize(), present.getMaxStackSize());
			if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack) && present.getCount() < max) {
				int moved = Math.min(stack.getCount(), max - present.getCount());
				present.grow(moved);
				stack.shrink(moved);
				if (stack.isEmpty()) return true;
			}
		}
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
			if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
		if (!stack.isEmpty() && player.hasInfiniteMaterials()) {
			stack.setCount(0);
			return true;
		}
		return stack.getCount() < before;
	}

	/** Adds the stack, dropping what does not fit. */
	public void placeItemBackInInventory(ItemStack stack) {
		// Unlike Minecraft, which also sends each changed slot to a server player's client, this
		// only adds and drops.
		add(stack);
		if (!stack.isEmpty()) player.drop(stack, false);
	}
}
