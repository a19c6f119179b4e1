// Stand-in for NeoForge's IFluidHandlerItem: a fluid handler for an item stack, whose container may change as it is filled or drained.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
	ItemStack getContainer();
}
