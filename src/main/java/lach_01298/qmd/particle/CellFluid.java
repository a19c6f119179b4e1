/*
 * Holds a fluid's identity without an amount: the fluid holder plus its component patch. Both
 * codecs convert through a FluidStack of amount 1.
 */
package lach_01298.qmd.particle;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public record CellFluid(Holder<Fluid> fluid, DataComponentPatch components) {
	public static final Codec<CellFluid> CODEC = FluidStack.CODEC
			.xmap(CellFluid::of, fluidStack -> fluidStack.stack(1));
	public static final StreamCodec<RegistryFriendlyByteBuf, CellFluid> STREAM_CODEC = FluidStack.STREAM_CODEC
			.map(CellFluid::of, fluidStack -> fluidStack.stack(1));

	public static CellFluid of(FluidStack fluidStack) {
		// Empty stacks are rejected, so decoding an empty FluidStack through either codec throws
		// instead of yielding an identity.
		if (fluidStack.isEmpty()) throw new IllegalArgumentException("Cell fluid identity cannot be empty");
		return new CellFluid(fluidStack.getFluidHolder(), fluidStack.getComponentsPatch());
	}

	public FluidStack stack(int amount) {
		return new FluidStack(fluid, amount, components);
	}
}
