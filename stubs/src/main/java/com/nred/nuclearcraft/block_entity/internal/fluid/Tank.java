// Stand-in for NuclearCraft's Tank: a fluid tank (NeoForge FluidTank) whose contents and capacity can be set directly.
package com.nred.nuclearcraft.block_entity.internal.fluid;

import java.util.function.Predicate;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class Tank extends FluidTank {
	public Tank(int capacity) {
		super(capacity);
	}

	public Tank(int capacity, Predicate<FluidStack> validator) {
		super(capacity, validator);
	}

	public void setFluidStored(FluidStack stack) {
		setFluid(stack.copy());
	}
}
