// Stand-in for NuclearCraft's SizedChanceItemIngredient: an item ingredient with a count, a chance and a minimum stack size.
package com.nred.nuclearcraft.recipe;

import java.util.concurrent.ThreadLocalRandom;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * As a product, the produced size is minStackSize plus one binomial draw of (count - minStackSize) items at
 * chancePercent each. EMPTY is an empty ingredient with count 0, chance 100 and minimum 0.
 */
public record SizedChanceItemIngredient(Ingredient ingredient, int count, int chancePercent, int minStackSize) {
	public static final SizedChanceItemIngredient EMPTY = new SizedChanceItemIngredient(Ingredient.EMPTY, 0, 100, 0);

	private static final MapCodec<SizedChanceItemIngredient> FULL = RecordCodecBuilder.mapCodec(i -> i.group(
			Ingredient.MAP_CODEC_NONEMPTY.forGetter(SizedChanceItemIngredient::ingredient),
			Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("count", 1).forGetter(SizedChanceItemIngredient::count),
			Codec.intRange(0, 100).optionalFieldOf("chancePercent", 100).forGetter(SizedChanceItemIngredient::chancePercent),
			Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("minStackSize", 0).forGetter(SizedChanceItemIngredient::minStackSize))
			.apply(i, SizedChanceItemIngredient::new));

	/** The ingredient's fields inline ({"item": ..} or {"tag": ..}) plus count, chancePercent, minStackSize; {} is EMPTY. */
	public static final Codec<SizedChanceItemIngredient> FLAT_CODEC = new Codec<>() {
		@Override
		public <T> DataResult<Pair<SizedChanceItemIngredient, T>> decode(DynamicOps<T> ops, T input) {
			boolean empty = ops.getMapValues(input).result().map(entries -> entries.findAny().isEmpty()).orElse(false);
			return empty ? DataResult.success(Pair.of(EMPTY, input)) : FULL.codec().decode(ops, input);
		}

		@Override
		public <T> DataResult<T> encode(SizedChanceItemIngredient value, DynamicOps<T> ops, T prefix) {
			return value.isEmpty() ? DataResult.success(ops.emptyMap()) : FULL.codec().encode(value, ops, prefix);
		}
	};

	public static final StreamCodec<RegistryFriendlyByteBuf, SizedChanceItemIngredient> STREAM_CODEC = StreamCodec.of((buf, value) -> {
		buf.writeBoolean(value.isEmpty());
		if (!value.isEmpty()) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, value.ingredient);
		buf.writeVarInt(value.count);
		buf.writeVarInt(value.chancePercent);
		buf.writeVarInt(value.minStackSize);
	}, buf -> new SizedChanceItemIngredient(buf.readBoolean() ? Ingredient.EMPTY : Ingredient.CONTENTS_STREAM_CODEC.decode(buf),
			buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

	public SizedChanceItemIngredient(Ingredient ingredient, int count) {
		this(ingredient, count, 100, 0);
	}

	public boolean isEmpty() {
		return ingredient.isEmpty();
	}

	/** Type match only; the count is checked by the caller. */
	public boolean test(ItemStack stack) {
		return !isEmpty() && ingredient.test(stack);
	}

	public ItemStack[] getItemsRaw() {
		return ingredient.getItems();
	}

	/** The largest possible product: the first matching stack with the full count. */
	public ItemStack getStackRaw() {
		ItemStack[] items = getItemsRaw();
		return isEmpty() || items.length == 0 || count <= 0 ? ItemStack.EMPTY : items[0].copyWithCount(count);
	}

	/** One roll of the product: minStackSize plus a binomial draw over the rest. */
	public ItemStack getStack() {
		ItemStack raw = getStackRaw();
		if (raw.isEmpty()) return ItemStack.EMPTY;
		int size = rollSize(count, minStackSize, chancePercent, 1);
		return size <= 0 ? ItemStack.EMPTY : raw.copyWithCount(size);
	}

	static int rollSize(int max, int min, int chancePercent, int increment) {
		if (chancePercent >= 100) return max;
		int size = Math.max(0, min), steps = Math.max(0, (max - size) / Math.max(1, increment));
		for (int i = 0; i < steps; i++) if (ThreadLocalRandom.current().nextInt(100) < chancePercent) size += increment;
		return size;
	}
}
