// Stand-in for NuclearCraft's ItemRegistration: the processor upgrade items and the multitool, registered as nuclearcraft:speed_upgrade, energy_upgrade and multitool.
package com.nred.nuclearcraft.registration;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemRegistration {
	public static final Supplier<Item> SPEED_UPGRADE = register("speed_upgrade");
	public static final Supplier<Item> ENERGY_UPGRADE = register("energy_upgrade");
	public static final Supplier<Item> MULTITOOL = register("multitool", new com.nred.nuclearcraft.item.MultitoolItem(new Item.Properties().stacksTo(1)));

	private ItemRegistration() {}

	private static Supplier<Item> register(String name) {
		return register(name, new Item(new Item.Properties()));
	}

	private static Supplier<Item> register(String name, Item created) {
		Item item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("nuclearcraft", name), created);
		return () -> item;
	}
}
