// Stand-in for NuclearCraft's RadSources: radiation values of items, blocks, fluids and foods.
package com.nred.nuclearcraft.radiation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class RadSources {
	/** rad/t of one item (blocks by their item). */
	public static final Map<Item, Double> STACK_MAP = new ConcurrentHashMap<>();
	/** rad/t per 1000 mB, by fluid path name (e.g. "antitritium"). */
	public static final Map<String, Double> FLUID_MAP = new ConcurrentHashMap<>();
	/** Rads added / radiation resistance gained when the food is eaten. */
	public static final Map<Item, Double> FOOD_RADIATION_MAP = new ConcurrentHashMap<>(), FOOD_RESISTANCE_MAP = new ConcurrentHashMap<>();
	/** Run again whenever NuclearCraft rebuilds its radiation maps (e.g. on reload). */
	public static final List<Runnable> RUNNABLES = new CopyOnWriteArrayList<>();

	private RadSources() {}

	public static void put(double radiation, ItemLike... items) {
		for (ItemLike item : items) STACK_MAP.put(item.asItem(), radiation);
	}

	public static void putFluid(double radiation, String fluidName) {
		FLUID_MAP.put(fluidName, radiation);
	}

	public static void addToFoodMaps(ItemStack stack, double radiation, double resistance) {
		FOOD_RADIATION_MAP.put(stack.getItem(), radiation);
		FOOD_RESISTANCE_MAP.put(stack.getItem(), resistance);
	}

	/** Radiation of a whole stack: per-item value x count. */
	public static double getRadiation(ItemStack stack) {
		return stack.isEmpty() ? 0D : STACK_MAP.getOrDefault(stack.getItem(), 0D) * stack.getCount();
	}

	/** A fuel ingot of amount1 ninths of isotope 1 and amount2 ninths of isotope 2. */
	public static double getFuelRadiation(double rad1, double amount1, double rad2, double amount2) {
		return (rad1 * amount1 + rad2 * amount2) / 9D;
	}

	/**
	 * A depleted fuel ingot: four product isotopes (radiation, ninths) plus the fission products, taken as
	 * fuelRadiation x burnupFraction x productFactor x productFraction.
	 */
	public static double getDepletedFuelRadiation(double rad1, double amount1, double rad2, double amount2, double rad3, double amount3,
			double rad4, double amount4, double fuelRadiation, double burnupFraction, double productFactor, double productFraction) {
		return (rad1 * amount1 + rad2 * amount2 + rad3 * amount3 + rad4 * amount4) / 9D
				+ fuelRadiation * burnupFraction * productFactor * productFraction;
	}
}
