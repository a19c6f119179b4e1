// Stand-in for NuclearCraft's CapabilityRegistration: NuclearCraft's block capabilities for radiation.
package com.nred.nuclearcraft.registration;

import com.nred.nuclearcraft.capability.radiation.resistance.IRadiationResistance;
import com.nred.nuclearcraft.capability.radiation.source.IRadiationSource;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public final class CapabilityRegistration {
	public static final BlockCapability<IRadiationResistance, @Nullable Direction> CAPABILITY_RADIATION_RESISTANCE =
			BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("nuclearcraft", "radiation_resistance"), IRadiationResistance.class);
	public static final BlockCapability<IRadiationSource, @Nullable Direction> CAPABILITY_RADIATION_SOURCE =
			BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("nuclearcraft", "radiation_source"), IRadiationSource.class);

	private CapabilityRegistration() {}
}
