// Stand-in for Minecraft's ClickType: the kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ClickType {
	/**
	 * Only two click kinds here; the game also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
	 */
	PICKUP, QUICK_MOVE
}
