// Stand-in for NuclearCraft's ItemRegistration: the processor upgrade items, registered as nuclearcraft:speed_upgrade and nuclearcraft:energy_upgrade.
package com.nred.nuclearcraft.registration;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemRegistration {
	public static final Supplier<Item> SPEED_UPGRADE = register("speed_upgrade");
	public static final Supplier<Item> ENERGY_UPGRADE = register("energy_upgrade");

	private ItemRegistration() {}

	private static Supplier<Item> register(String name) {
		Item item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("nuclearcraft", name), new Item(new Item.Properties()));
		return () -> item;
	}
}
