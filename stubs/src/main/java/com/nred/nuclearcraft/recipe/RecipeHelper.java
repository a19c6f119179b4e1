// Stand-in for NuclearCraft's RecipeHelper: packs items into the keys NuclearCraft's item sets use.
package com.nred.nuclearcraft.recipe;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public final class RecipeHelper {
	private RecipeHelper() {}

	/** The key of an item, independent of stack size and components. */
	public static Item pack(ItemLike item) {
		return item.asItem();
	}
}
