// Stand-in for NuclearCraft's DataComponentRegistration: nuclearcraft:energy and nuclearcraft:radiation_resistance_item.
package com.nred.nuclearcraft.registration;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.nred.nuclearcraft.capability.radiation.resistance.RadiationResistanceItem;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

/** Registered into BuiltInRegistries.DATA_COMPONENT_TYPE when the class is first used. */
public final class DataComponentRegistration {
	public static final Supplier<DataComponentType<Integer>> ENERGY_COMPONENT = register("energy",
			DataComponentType.<Integer>builder().persistent(Codec.intRange(0, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT).build());
	public static final Supplier<DataComponentType<RadiationResistanceItem>> RADIATION_RESISTANCE_ITEM = register("radiation_resistance_item",
			DataComponentType.<RadiationResistanceItem>builder().persistent(RadiationResistanceItem.CODEC).networkSynchronized(RadiationResistanceItem.STREAM_CODEC).build());

	private DataComponentRegistration() {}

	private static <T> Supplier<DataComponentType<T>> register(String name, DataComponentType<T> type) {
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("nuclearcraft", name), type);
		return () -> type;
	}
}
