// Stand-in for NeoForge's FluidIngredient: a fluid predicate for recipes, read as {"fluid": id}, {"tag": id} or {"type": "neoforge:components", ...}.
package net.neoforged.neoforge.fluids.crafting;

import java.util.function.Predicate;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class FluidIngredient implements Predicate<FluidStack> {
	private static final MapCodec<FluidIngredient> SINGLE = BuiltInRegistries.FLUID.holderByNameCodec().fieldOf("fluid")
			.xmap(Single::new, ingredient -> ((Single) ingredient).fluid);
	private static final MapCodec<FluidIngredient> TAG = ResourceLocation.CODEC.fieldOf("tag")
			.xmap(id -> new Tag(TagKey.create(Registries.FLUID, id)), ingredient -> ((Tag) ingredient).tag.location());
	/** One ingredient's entries inside a map; the empty ingredient cannot be written. */
	public static final MapCodec<FluidIngredient> MAP_CODEC_NONEMPTY = new MapCodec<>() {
		@Override
		public <T> DataResult<FluidIngredient> decode(DynamicOps<T> ops, MapLike<T> input) {
			T type = input.get("type");
			if (type != null) {
				String name = ops.getStringValue(type).result().orElse("");
				// Only neoforge:components is known in this stub; NeoForge looks the type up in
				// its fluid ingredient type registry, which also holds compound, intersection and
				// difference types.
				return name.equals(DataComponentFluidIngredient.TYPE) ? DataComponentFluidIngredient.MAP_CODEC.decode(ops, input)
						: DataResult.error(() -> "Unknown fluid ingredient type " + name);
			}
			if (input.get("fluid") != null) return SINGLE.decode(ops, input);
			if (input.get("tag") != null) return TAG.decode(ops, input);
			return DataResult.error(() -> "Fluid ingredient needs \"fluid\", \"tag\" or \"type\": " + input);
		}

		@Override
		public <T> RecordBuilder<T> encode(FluidIngredient input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
			if (input instanceof Single) return SINGLE.encode(input, ops, prefix);
			if (input instanceof Tag) return TAG.encode(input, ops, prefix);
			if (input instanceof DataComponentFluidIngredient) return DataComponentFluidIngredient.MAP_CODEC.encode(input, ops, prefix);
			return prefix.withErrorsFrom(DataResult.error(() -> "Cannot encode empty fluid ingredient"));
		}
	};
	/** A map for one ingredient; an empty list is the empty ingredient. */
	public static final Codec<FluidIngredient> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<Pair<FluidIngredient, T>> decode(DynamicOps<T> ops, T input) {
			boolean emptyList = ops.getStream(input).result().map(s -> s.findAny().isEmpty()).orElse(false);
			// A non-empty list is not taken as a list in this stub and fails when read as a map;
			// NeoForge reads such a list as a compound ingredient that matches any of its entries.
			return emptyList ? DataResult.success(Pair.of(empty(), input)) : MAP_CODEC_NONEMPTY.codec().decode(ops, input);
		}

		@Override
		public <T> DataResult<T> encode(FluidIngredient input, DynamicOps<T> ops, T prefix) {
			return input.isEmpty() ? DataResult.success(ops.emptyList()) : MAP_CODEC_NONEMPTY.codec().encode(input, ops, prefix);
		}
	};
	/** Sent as the JSON text of CODEC. */
	public static final StreamCodec<RegistryFriendlyByteBuf, FluidIngredient> STREAM_CODEC = StreamCodec.of(
			(buf, ingredient) -> buf.writeUtf(CODEC.encodeStart(JsonOps.INSTANCE, ingredient).getOrThrow().toString()),
			buf -> CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(buf.readUtf())).getOrThrow());
	private static final FluidIngredient EMPTY = new FluidIngredient() {
		@Override
		protected Stream<FluidStack> generateStacks() {
			return Stream.empty();
		}

		@Override
		public boolean test(FluidStack stack) {
			return stack.isEmpty();
		}
	};
	private FluidStack[] stacks;

	public static FluidIngredient empty() {
		return EMPTY;
	}

	public boolean isEmpty() {
		return this == EMPTY;
	}

	/** The matching fluids, one bucket each. */
	public final FluidStack[] getStacks() {
		if (stacks == null) stacks = generateStacks().toArray(FluidStack[]::new);
		return stacks;
	}

	protected abstract Stream<FluidStack> generateStacks();

	@Override
	public abstract boolean test(FluidStack stack);

	private static final class Single extends FluidIngredient {
		private final Holder<Fluid> fluid;

		private Single(Holder<Fluid> fluid) {
			this.fluid = fluid;
		}

		@Override
		protected Stream<FluidStack> generateStacks() {
			return Stream.of(new FluidStack(fluid, FluidType.BUCKET_VOLUME));
		}

		@Override
		public boolean test(FluidStack stack) {
			return stack.is(fluid.value());
		}
	}

	private static final class Tag extends FluidIngredient {
		private final TagKey<Fluid> tag;

		private Tag(TagKey<Fluid> tag) {
			this.tag = tag;
		}

		@Override
		protected Stream<FluidStack> generateStacks() {
			return BuiltInRegistries.FLUID.keySet().stream().map(id -> BuiltInRegistries.FLUID.getHolder(id).orElseThrow())
					.filter(holder -> holder.is(tag)).map(holder -> new FluidStack(holder, FluidType.BUCKET_VOLUME));
		}

		@Override
		public boolean test(FluidStack stack) {
			return !stack.isEmpty() && stack.getFluidHolder().is(tag);
		}
	}
}
