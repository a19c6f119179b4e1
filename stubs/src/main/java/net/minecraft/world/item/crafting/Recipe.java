// Stand-in for Minecraft's Recipe: matches an input and makes a result; JSON is a serializer-dispatched map ("type").
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
	Codec<Recipe<?>> CODEC = BuiltInRegistries.RECIPE_SERIALIZER.byNameCodec().dispatch(Recipe::getSerializer, RecipeSerializer::codec);

	boolean matches(T input, Level level);

	ItemStack assemble(T input, HolderLookup.Provider registries);

	boolean canCraftInDimensions(int width, int height);

	ItemStack getResultItem(HolderLookup.Provider registries);

	default boolean isSpecial() {
		return false;
	}

	/**
	 * Empty here, unlike Minecraft, which returns a crafting-table stack.
	 */
	default ItemStack getToastSymbol() {
		return ItemStack.EMPTY;
	}

	/**
	 * Fixed false here; Minecraft checks the recipe's ingredients.
	 */
	default boolean isIncomplete() {
		return false;
	}

	RecipeSerializer<?> getSerializer();

	RecipeType<?> getType();
}
