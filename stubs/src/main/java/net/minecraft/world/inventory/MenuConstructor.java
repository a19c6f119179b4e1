// Stand-in for Minecraft's MenuConstructor: makes the server-side menu for a player.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor {
	@Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
