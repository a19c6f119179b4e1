// Stand-in for NeoForge's Capabilities: the standard energy, fluid and item capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public final class Capabilities {
	private Capabilities() {
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("neoforge", path);
	}

	public static final class EnergyStorage {
		/**
		 * No ENTITY capabilities exist here or in the other holders, unlike NeoForge, where each
		 * of these classes also has one.
		 */
		public static final BlockCapability<IEnergyStorage, @Nullable Direction> BLOCK = BlockCapability.createSided(id("energy"), IEnergyStorage.class);
		public static final ItemCapability<IEnergyStorage, @Nullable Void> ITEM = ItemCapability.createVoid(id("energy"), IEnergyStorage.class);

		private EnergyStorage() {
		}
	}

	public static final class FluidHandler {
		public static final BlockCapability<IFluidHandler, @Nullable Direction> BLOCK = BlockCapability.createSided(id("fluid_handler"), IFluidHandler.class);
		public static final ItemCapability<IFluidHandlerItem, @Nullable Void> ITEM = ItemCapability.createVoid(id("fluid_handler_item"), IFluidHandlerItem.class);

		private FluidHandler() {
		}
	}

	public static final class ItemHandler {
		/**
		 * Only BLOCK here; NeoForge's ItemHandler also has ITEM.
		 */
		public static final BlockCapability<IItemHandler, @Nullable Direction> BLOCK = BlockCapability.createSided(id("item_handler"), IItemHandler.class);

		private ItemHandler() {
		}
	}
}
