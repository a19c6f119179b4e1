// Stand-in for NuclearCraft's SizedChanceFluidIngredient: a fluid ingredient with an amount, a chance, a minimum and an increment.
package com.nred.nuclearcraft.recipe;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;

/**
 * As a product, the produced amount is minStackSize plus (amount - minStackSize) / increment binomial steps of
 * increment mB at chancePercent each. EMPTY is an empty ingredient with amount 0, chance 100, minimum 0, increment 1.
 */
public record SizedChanceFluidIngredient(FluidIngredient ingredient, int amount, int chancePercent, int minStackSize, int increment) {
	public static final SizedChanceFluidIngredient EMPTY = new SizedChanceFluidIngredient(FluidIngredient.empty(), 0, 100, 0, 1);

	private static final MapCodec<SizedChanceFluidIngredient> FULL = RecordCodecBuilder.mapCodec(i -> i.group(
			FluidIngredient.MAP_CODEC_NONEMPTY.forGetter(SizedChanceFluidIngredient::ingredient),
			Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("amount", 1000).forGetter(SizedChanceFluidIngredient::amount),
			Codec.intRange(0, 100).optionalFieldOf("chancePercent", 100).forGetter(SizedChanceFluidIngredient::chancePercent),
			Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("minStackSize", 0).forGetter(SizedChanceFluidIngredient::minStackSize),
			Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("increment", 1).forGetter(SizedChanceFluidIngredient::increment))
			.apply(i, SizedChanceFluidIngredient::new));

	/** The ingredient's fields inline ({"fluid": ..} or {"tag": ..}) plus amount, chancePercent, minStackSize, increment; {} is EMPTY. */
	public static final Codec<SizedChanceFluidIngredient> FLAT_CODEC = new Codec<>() {
		@Override
		public <T> DataResult<Pair<SizedChanceFluidIngredient, T>> decode(DynamicOps<T> ops, T input) {
			boolean empty = ops.getMapValues(input).result().map(entries -> entries.findAny().isEmpty()).orElse(false);
			return empty ? DataResult.success(Pair.of(EMPTY, input)) : FULL.codec().decode(ops, input);
		}

		@Override
		public <T> DataResult<T> encode(SizedChanceFluidIngredient value, DynamicOps<T> ops, T prefix) {
			return value.isEmpty() ? DataResult.success(ops.emptyMap()) : FULL.codec().encode(value, ops, prefix);
		}
	};

	public static final StreamCodec<RegistryFriendlyByteBuf, SizedChanceFluidIngredient> STREAM_CODEC = StreamCodec.of((buf, value) -> {
		buf.writeBoolean(value.isEmpty());
		if (!value.isEmpty()) FluidIngredient.STREAM_CODEC.encode(buf, value.ingredient);
		buf.writeVarInt(value.amount);
		buf.writeVarInt(value.chancePercent);
		buf.writeVarInt(value.minStackSize);
		buf.writeVarInt(value.increment);
	}, buf -> new SizedChanceFluidIngredient(buf.readBoolean() ? FluidIngredient.empty() : FluidIngredient.STREAM_CODEC.decode(buf),
			buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

	public SizedChanceFluidIngredient(FluidIngredient ingredient, int amount) {
		this(ingredient, amount, 100, 0, 1);
	}

	public boolean isEmpty() {
		return ingredient.isEmpty();
	}

	/** Type match only; the amount is checked by the caller. */
	public boolean test(FluidStack stack) {
		return !isEmpty() && ingredient.test(stack);
	}

	public FluidStack[] getFluidsRaw() {
		return ingredient.getStacks();
	}

	/** The largest possible product: the first matching fluid with the full amount. */
	public FluidStack getStackRaw() {
		FluidStack[] fluids = getFluidsRaw();
		return isEmpty() || fluids.length == 0 || amount <= 0 ? FluidStack.EMPTY : fluids[0].copyWithAmount(amount);
	}

	/** One roll of the product. */
	public FluidStack getStack() {
		FluidStack raw = getStackRaw();
		if (raw.isEmpty()) return FluidStack.EMPTY;
		int size = SizedChanceItemIngredient.rollSize(amount, minStackSize, chancePercent, increment);
		return size <= 0 ? FluidStack.EMPTY : raw.copyWithAmount(size);
	}
}
