// Stand-in for Minecraft's CraftingBookCategory: the recipe-book tab of a crafting recipe ("building", "redstone", "equipment", "misc").
package net.minecraft.world.item.crafting;

import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum CraftingBookCategory {
	BUILDING, REDSTONE, EQUIPMENT, MISC;

	public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.comapFlatMap(name -> {
		for (CraftingBookCategory category : values()) if (category.getSerializedName().equals(name)) return DataResult.success(category);
		return DataResult.error(() -> "Unknown element name:" + name);
	}, CraftingBookCategory::getSerializedName);

	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
