// Stand-in for NuclearCraft's FluidRegistration: NuclearCraft's custom fluids by name (the mod uses "plasma").
package com.nred.nuclearcraft.registration;

import java.util.Map;

import com.nred.nuclearcraft.info.NCFluid;

public final class FluidRegistration {
	public static final Map<String, NCFluid> CUSTOM_FLUID_MAP = Map.of("plasma", new NCFluid("plasma"));

	private FluidRegistration() {}
}
