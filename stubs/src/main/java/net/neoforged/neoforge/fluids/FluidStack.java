// Stand-in for NeoForge's FluidStack: an amount in mB of one fluid with its components.
package net.neoforged.neoforge.fluids;

import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY.builtInRegistryHolder(), 0, DataComponentPatch.EMPTY);
	private static final Codec<Holder<Fluid>> FLUID_CODEC = BuiltInRegistries.FLUID.holderByNameCodec().validate(
			fluid -> fluid.value() == Fluids.EMPTY ? DataResult.error(() -> "Fluid must not be minecraft:empty") : DataResult.success(fluid));
	/** A non-empty stack: id, a positive amount and optional components. */
	public static final Codec<FluidStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			FLUID_CODEC.fieldOf("id").forGetter(FluidStack::getFluidHolder),
			Codec.intRange(1, Integer.MAX_VALUE).fieldOf("amount").forGetter(FluidStack::getAmount),
			DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(FluidStack::getComponentsPatch))
			.apply(instance, FluidStack::new));
	/** As CODEC, with an empty object for the empty stack. */
	public static final Codec<FluidStack> OPTIONAL_CODEC = new Codec<>() {
		@Override
		public <T> DataResult<com.mojang.datafixers.util.Pair<FluidStack, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
			boolean emptyMap = ops.getMapValues(input).result().map(entries -> entries.findAny().isEmpty()).orElse(false);
			return emptyMap ? DataResult.success(com.mojang.datafixers.util.Pair.of(EMPTY, input)) : CODEC.decode(ops, input);
		}

		@Override
		public <T> DataResult<T> encode(FluidStack stack, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
			return stack.isEmpty() ? DataResult.success(ops.emptyMap()) : CODEC.encode(stack, ops, prefix);
		}
	};
	public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(FluidStack::write, FluidStack::read);
	public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		if (stack.isEmpty()) throw new io.netty.handler.codec.EncoderException("Empty FluidStack not allowed");
		write(buf, stack);
	}, buf -> {
		FluidStack stack = read(buf);
		if (stack.isEmpty()) throw new io.netty.handler.codec.DecoderException("Empty FluidStack not allowed");
		return stack;
	});
	private final Holder<Fluid> fluid;
	private int amount;
	private final DataComponentPatch components;

	public FluidStack(Holder<Fluid> fluid, int amount, DataComponentPatch components) {
		this.fluid = fluid;
		this.amount = amount;
		this.components = components;
	}

	public FluidStack(Holder<Fluid> fluid, int amount) {
		this(fluid, amount, DataComponentPatch.EMPTY);
	}

	public FluidStack(Fluid fluid, int amount) {
		this(fluid.builtInRegistryHolder(), amount, DataComponentPatch.EMPTY);
	}

	private static void write(RegistryFriendlyByteBuf buf, FluidStack stack) {
		if (stack.isEmpty()) {
			buf.writeVarInt(0);
			return;
		}
		buf.writeVarInt(stack.amount);
		// The fluid is written by its name as a string, unlike NeoForge, which sends the fluid
		// holder by registry id, so the two wire formats differ.
		buf.writeUtf(String.valueOf(BuiltInRegistries.FLUID.getKey(stack.getFluid())));
		DataComponentPatch.STREAM_CODEC.encode(buf, stack.components);
	}

	private static FluidStack read(RegistryFriendlyByteBuf buf) {
		int amount = buf.readVarInt();
		if (amount <= 0) return EMPTY;
		Holder<Fluid> fluid = BuiltInRegistries.FLUID.getHolder(ResourceLocation.parse(buf.readUtf()))
				.orElseThrow(() -> new io.netty.handler.codec.DecoderException("Unknown fluid"));
		return new FluidStack(fluid, amount, DataComponentPatch.STREAM_CODEC.decode(buf));
	}

	/** The stack as NBT through CODEC; the stack must not be empty. */
	public Tag save(HolderLookup.Provider provider) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty FluidStack");
		// The provider is ignored and plain NbtOps is used, unlike NeoForge, which encodes through
		// the provider's registry-aware ops.
		return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
	}

	/** An empty tag, or one that does not decode, gives EMPTY. */
	public static FluidStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
		// The provider is ignored here as well, so decoding uses plain NbtOps rather than the
		// provider's registry-aware ops that NeoForge uses.
		return tag.isEmpty() ? EMPTY : CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(EMPTY);
	}

	/** The fluid type's name for modded fluids, the vanilla block name ("block.minecraft.water") otherwise. */
	public Component getHoverName() {
		if (getFluid() instanceof BaseFlowingFluid flowing) return flowing.getFluidType().getDescription(this);
		// Fluids that are not BaseFlowingFluid are named from their registry id, not from a fluid
		// type as in NeoForge, so minecraft:flowing_water gives "block.minecraft.flowing_water".
		ResourceLocation id = BuiltInRegistries.FLUID.getKey(getFluid());
		return Component.translatable(id == null ? "block.minecraft.air" : "block." + id.getNamespace() + "." + id.getPath());
	}

	public boolean isEmpty() {
		return amount <= 0 || fluid.value() == Fluids.EMPTY;
	}

	public Fluid getFluid() {
		return isEmpty() ? Fluids.EMPTY : fluid.value();
	}

	public Holder<Fluid> getFluidHolder() {
		return fluid;
	}

	public DataComponentPatch getComponentsPatch() {
		return components;
	}

	public int getAmount() {
		return isEmpty() ? 0 : amount;
	}

	public void grow(int amount) {
		this.amount += amount;
	}

	public void shrink(int amount) {
		this.amount -= amount;
	}

	public boolean is(Fluid fluid) {
		return getFluid() == fluid;
	}

	public FluidStack copy() {
		return isEmpty() ? EMPTY : new FluidStack(fluid, amount, components);
	}

	public FluidStack copyWithAmount(int amount) {
		return isEmpty() ? EMPTY : new FluidStack(fluid, amount, components);
	}

	public static boolean isSameFluid(FluidStack first, FluidStack second) {
		return first.getFluid() == second.getFluid();
	}

	public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
		return isSameFluid(first, second) && Objects.equals(first.components, second.components);
	}

	@Override
	public String toString() {
		return getAmount() + " " + getFluid();
	}
}
