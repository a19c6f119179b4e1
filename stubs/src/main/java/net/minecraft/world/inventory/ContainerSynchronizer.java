// Stand-in for Minecraft's ContainerSynchronizer: where a server menu sends its slot and data changes (set by Player.openMenu).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
	void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, int[] initialData);
	void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
	void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
	void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
