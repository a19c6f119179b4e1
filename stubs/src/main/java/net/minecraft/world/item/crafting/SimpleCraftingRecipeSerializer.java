// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: serializer for special recipes, {"category": "misc" (default)}.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
	private final MapCodec<T> codec;
	private final StreamCodec<RegistryFriendlyByteBuf, T> streamCodec;

	public SimpleCraftingRecipeSerializer(Factory<T> factory) {
		this.codec = RecordCodecBuilder.mapCodec(i -> i.group(
				CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(CraftingRecipe::category)).apply(i, factory::create));
		// An ordinal outside 0 to 3 throws here, while vanilla's category stream codec maps
		// unknown ids to building.
		this.streamCodec = ByteBufCodecs.VAR_INT.<T>map(ordinal -> factory.create(CraftingBookCategory.values()[ordinal]), recipe -> recipe.category().ordinal()).cast();
	}

	@Override
	public MapCodec<T> codec() {
		return codec;
	}

	@Override
	public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
		return streamCodec;
	}

	@FunctionalInterface
	public interface Factory<T extends CraftingRecipe> {
		T create(CraftingBookCategory category);
	}
}
