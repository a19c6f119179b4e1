// Stand-in for NeoForge's DataComponentFluidIngredient: matches one fluid whose components equal (strict) or include the given ones.
package net.neoforged.neoforge.fluids.crafting;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class DataComponentFluidIngredient extends FluidIngredient {
	static final String TYPE = "neoforge:components";
	/**
	 * The "fluids" field takes a single fluid id in this stub; NeoForge reads a holder set there,
	 * so a list of fluids or a tag fails to decode here.
	 */
	static final MapCodec<FluidIngredient> MAP_CODEC = RecordCodecBuilder.<DataComponentFluidIngredient>mapCodec(i -> i.group(
			Codec.STRING.fieldOf("type").forGetter(ingredient -> TYPE),
			BuiltInRegistries.FLUID.holderByNameCodec().fieldOf("fluids").forGetter(ingredient -> ingredient.fluid),
			DataComponentPatch.CODEC.fieldOf("components").forGetter(ingredient -> ingredient.components),
			Codec.BOOL.optionalFieldOf("strict", false).forGetter(ingredient -> ingredient.strict))
			.apply(i, (type, fluid, components, strict) -> new DataComponentFluidIngredient(fluid, components, strict)))
			.xmap(ingredient -> ingredient, ingredient -> (DataComponentFluidIngredient) ingredient);
	private final Holder<Fluid> fluid;
	private final DataComponentPatch components;
	private final boolean strict;

	private DataComponentFluidIngredient(Holder<Fluid> fluid, DataComponentPatch components, boolean strict) {
		this.fluid = fluid;
		this.components = components;
		this.strict = strict;
	}

	public static FluidIngredient of(boolean strict, FluidStack stack) {
		return new DataComponentFluidIngredient(stack.getFluidHolder(), stack.getComponentsPatch(), strict);
	}

	@Override
	protected Stream<FluidStack> generateStacks() {
		return Stream.of(new FluidStack(fluid, FluidType.BUCKET_VOLUME, components));
	}

	@Override
	public boolean test(FluidStack stack) {
		if (stack.isEmpty() || !stack.is(fluid.value())) return false;
		if (strict) return components.equals(stack.getComponentsPatch());
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : components.entrySet()) {
			Optional<?> actual = stack.getComponentsPatch().get(entry.getKey());
			if (actual == null || !actual.equals(entry.getValue())) return false;
		}
		return true;
	}
}
