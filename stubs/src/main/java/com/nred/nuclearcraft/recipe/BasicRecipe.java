// Stand-in for NuclearCraft's BasicRecipe: a recipe of sized item and fluid ingredients and products.
package com.nred.nuclearcraft.recipe;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public abstract class BasicRecipe implements Recipe<BasicRecipe.Input> {
	private final List<SizedChanceItemIngredient> itemIngredients, itemProducts;
	private final List<SizedChanceFluidIngredient> fluidIngredients, fluidProducts;

	protected BasicRecipe(List<SizedChanceItemIngredient> itemIngredients, List<SizedChanceFluidIngredient> fluidIngredients,
			List<SizedChanceItemIngredient> itemProducts, List<SizedChanceFluidIngredient> fluidProducts) {
		this.itemIngredients = itemIngredients;
		this.fluidIngredients = fluidIngredients;
		this.itemProducts = itemProducts;
		this.fluidProducts = fluidProducts;
	}

	public List<SizedChanceItemIngredient> getItemIngredients() { return itemIngredients; }

	public List<SizedChanceFluidIngredient> getFluidIngredients() { return fluidIngredients; }

	public List<SizedChanceItemIngredient> getItemProducts() { return itemProducts; }

	public List<SizedChanceFluidIngredient> getFluidProducts() { return fluidProducts; }

	/** The machine's input slots and input tanks. */
	public record Input(List<ItemStack> items, List<FluidStack> fluids) implements RecipeInput {
		@Override public ItemStack getItem(int index) { return items.get(index); }

		@Override public int size() { return items.size(); }

		@Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty) && fluids.stream().allMatch(FluidStack::isEmpty); }
	}

	/**
	 * Shapeless match: ingredient i is assigned to a distinct slot (tank) holding a matching stack of at least its size;
	 * an empty ingredient takes an empty slot. Returns {itemSlotOfIngredient[], tankOfIngredient[]} or null.
	 */
	public int[][] match(List<ItemStack> items, List<FluidStack> fluids) {
		if (items.size() < itemIngredients.size() || fluids.size() < fluidIngredients.size()) return null;
		int[] itemMap = assign(itemIngredients, items, (in, s) -> in.isEmpty() ? s.isEmpty() : in.test(s) && s.getCount() >= in.count());
		if (itemMap == null) return null;
		int[] fluidMap = assign(fluidIngredients, fluids, (in, s) -> in.isEmpty() ? s.isEmpty() : in.test(s) && s.getAmount() >= in.amount());
		return fluidMap == null ? null : new int[][] {itemMap, fluidMap};
	}

	private static <I, S> int[] assign(List<I> ingredients, List<S> stacks, BiPredicate<I, S> fits) {
		int[] map = new int[ingredients.size()];
		return assign(ingredients, stacks, fits, map, new boolean[stacks.size()], 0) ? map : null;
	}

	private static <I, S> boolean assign(List<I> ingredients, List<S> stacks, BiPredicate<I, S> fits, int[] map, boolean[] used, int index) {
		if (index == ingredients.size()) return true;
		for (int slot = 0; slot < stacks.size(); slot++) {
			if (used[slot] || !fits.test(ingredients.get(index), stacks.get(slot))) continue;
			used[slot] = true;
			map[index] = slot;
			if (assign(ingredients, stacks, fits, map, used, index + 1)) return true;
			used[slot] = false;
		}
		return false;
	}

	@Override
	public boolean matches(Input input, Level level) {
		return match(input.items(), input.fluids()) != null;
	}

	@Override
	public ItemStack assemble(Input input, HolderLookup.Provider registries) {
		return getResultItem(registries).copy();
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		return true;
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) {
		return itemProducts.isEmpty() ? ItemStack.EMPTY : itemProducts.getFirst().getStackRaw();
	}
}
