// Stand-in for NeoForge's ItemHandlerHelper: inserting into item handlers (merging into matching stacks first) and giving items to players.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ItemHandlerHelper {
	private ItemHandlerHelper() {
	}

	/** Offers the stack to every slot in order; returns what is left. */
	public static ItemStack insertItem(@Nullable IItemHandler dest, ItemStack stack, boolean simulate) {
		if (dest == null || stack.isEmpty()) return stack;
		for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) stack = dest.insertItem(i, stack, simulate);
		return stack;
	}

	/** Fills slots already holding the same item first, then empty slots; returns what is left. */
	public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
		if (inventory == null || stack.isEmpty()) return stack;
		if (!stack.isStackable()) return insertItem(inventory, stack, simulate);
		for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
			if (ItemStack.isSameItemSameComponents(inventory.getStackInSlot(i), stack)) stack = inventory.insertItem(i, stack, simulate);
		}
		for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
			if (inventory.getStackInSlot(i).isEmpty()) stack = inventory.insertItem(i, stack, simulate);
		}
		return stack;
	}

	/** Puts the stack into the player's inventory; what does not fit is dropped at the player. */
	public static void giveItemToPlayer(Player player, ItemStack stack) {
		if (stack.isEmpty()) return;
		ItemStack rest = stack.copy();
		// No pickup sound plays in this stub; NeoForge's version plays one when items go into the
		// inventory.
		player.getInventory().add(rest);
		if (!rest.isEmpty()) player.drop(rest, false);
	}
}
