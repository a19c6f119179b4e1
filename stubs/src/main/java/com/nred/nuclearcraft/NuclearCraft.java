// Stand-in for NuclearCraft's mod entry: what NuclearCraft sets up before QMD loads.
package com.nred.nuclearcraft;

import com.nred.nuclearcraft.radiation.RadiationHelper;
import com.nred.nuclearcraft.registration.DataComponentRegistration;
import com.nred.nuclearcraft.registration.FluidRegistration;
import com.nred.nuclearcraft.registration.HeatExchangerRegistration;
import com.nred.nuclearcraft.registration.ItemRegistration;

import net.neoforged.bus.api.IEventBus;

public final class NuclearCraft {
	private static boolean initialized;

	private NuclearCraft() {}

	/**
	 * Called once by the launcher with the mod bus, before the registry events: registers NuclearCraft's data components,
	 * upgrade items, custom fluids (plasma) and heat exchanger parts into the built-in registries, the vent fluid capability
	 * (on the mod bus), and the entity tick listener (game bus) that counts down radiation immunity.
	 */
	public static synchronized void init(IEventBus modBus) {
		if (initialized) return;
		initialized = true;
		DataComponentRegistration.ENERGY_COMPONENT.get();
		ItemRegistration.SPEED_UPGRADE.get();
		FluidRegistration.CUSTOM_FLUID_MAP.size();
		HeatExchangerRegistration.register(modBus);
		RadiationHelper.init();
	}
}
