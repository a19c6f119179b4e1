// Stand-in for NuclearCraft's ITileFluid: a tile whose tanks are reached through a per-side fluid handler.
package com.nred.nuclearcraft.block_entity.fluid;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public interface ITileFluid {
	/** The fluid handler seen from a side (null: from no particular side). */
	@Nullable
	IFluidHandler getFluidSideCapability(@Nullable Direction side);

	List<Tank> getTanks();
}
