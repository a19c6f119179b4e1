// Stand-in for Minecraft's InventoryMenu: the player's own inventory menu (slot indices as in the game; crafting is not modelled).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
	private final Player owner;

	/** Slots 0-4 crafting (inert), 5-8 armour (head first), 9-35 main, 36-44 hotbar, 45 offhand. */
	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		this.owner = owner;
		SimpleContainer crafting = new SimpleContainer(5);
		for (int i = 0; i < 5; i++) addSlot(new Slot(crafting, i, 0, 0));
		for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
		addSlot(new Slot(inventory, 40, 77, 62));
	}

	/**
	 * Moves nothing here; the game moves the stack between inventory sections.
	 */
	@Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

	/**
	 * Only the owner passes; the game always returns true.
	 */
	@Override public boolean stillValid(Player player) { return player == owner; }
}
