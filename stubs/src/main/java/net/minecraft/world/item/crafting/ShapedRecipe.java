// Stand-in for Minecraft's ShapedRecipe: a crafting-table recipe whose pattern of keyed ingredients (trimmed of blank rows and columns) must
// fill the grid, as written or mirrored.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
	private final CraftingBookCategory category;
	private final List<String> pattern;
	private final Map<String, Ingredient> key;
	private final ItemStack result;
	private final List<String> rows;

	public ShapedRecipe(CraftingBookCategory category, List<String> pattern, Map<String, Ingredient> key, ItemStack result) {
		this.category = category;
		this.pattern = pattern;
		this.key = key;
		this.result = result;
		int left = Integer.MAX_VALUE, right = -1;
		// Every blank row is dropped, interior ones too, so ["A", " ", "A"] becomes two rows;
		// Minecraft keeps blank rows between filled ones and trims only the outer ones.
		List<String> filled = pattern.stream().filter(row -> !row.isBlank()).toList();
		for (String row : filled) {
			left = Math.min(left, row.length() - row.stripLeading().length());
			right = Math.max(right, row.stripTrailing().length());
		}
		List<String> trimmed = new ArrayList<>();
		// Rows of unequal width are padded with spaces here, unlike Minecraft's codec, which
		// rejects them.
		for (String row : filled) trimmed.add(String.format("%-" + right + "s", row).substring(left, right));
		this.rows = trimmed;
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		int height = rows.size(), width = height == 0 ? 0 : rows.getFirst().length();
		if (input.width() != width || input.height() != height) return false;
		return matches(input, false) || matches(input, true);
	}

	private boolean matches(CraftingInput input, boolean mirrored) {
		for (int y = 0; y < input.height(); y++)
			for (int x = 0; x < input.width(); x++) {
				char symbol = rows.get(y).charAt(mirrored ? input.width() - 1 - x : x);
				Ingredient ingredient = symbol == ' ' ? Ingredient.EMPTY : key.get(String.valueOf(symbol));
				if (ingredient == null || !ingredient.test(input.getItem(x + y * input.width()))) return false;
			}
		return true;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		return result.copy();
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		return width >= (rows.isEmpty() ? 0 : rows.getFirst().length()) && height >= rows.size();
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) {
		return result;
	}

	@Override
	public CraftingBookCategory category() {
		return category;
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return RecipeSerializer.SHAPED_RECIPE;
	}

	/** {"category", "pattern": [rows], "key": {symbol: ingredient}, "result": stack}. */
	public static class Serializer implements RecipeSerializer<ShapedRecipe> {
		private static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
				Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
				Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(r -> r.key),
				ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)).apply(i, ShapedRecipe::new));

		@Override
		public MapCodec<ShapedRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> streamCodec() {
			// Always throws, unlike Minecraft, whose shaped serializer has a working stream codec.
			throw new UnsupportedOperationException("Shaped recipes are not sent here");
		}
	}
}
