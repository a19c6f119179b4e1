// Stand-in for NuclearCraft's DamageTypeRegistration: the damage type keys NuclearCraft defines (data: data/nuclearcraft/damage_type/*.json).
package com.nred.nuclearcraft.registration;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeRegistration {
	public static final ResourceKey<DamageType> FATAL_RADS = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("nuclearcraft", "fatal_rads"));

	private DamageTypeRegistration() {}
}
