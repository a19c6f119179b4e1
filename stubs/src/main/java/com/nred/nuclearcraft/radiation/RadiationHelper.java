// Stand-in for NuclearCraft's RadiationHelper: entity radiation lookup and dose accounting.
package com.nred.nuclearcraft.radiation;

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.Nullable;

import com.nred.nuclearcraft.capability.radiation.entity.EntityRads;
import com.nred.nuclearcraft.capability.radiation.entity.IEntityRads;
import com.nred.nuclearcraft.capability.radiation.resistance.RadiationResistanceItem;
import com.nred.nuclearcraft.registration.DataComponentRegistration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class RadiationHelper {
	private static final Map<LivingEntity, EntityRads> ENTITY_RADS = new WeakHashMap<>();

	private RadiationHelper() {}

	/** Counts radiation immunity down by one each entity tick; called once by NuclearCraft.init. */
	public static void init() {
		NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post event) -> {
			EntityRads rads;
			synchronized (ENTITY_RADS) {
				rads = event.getEntity() instanceof LivingEntity living ? ENTITY_RADS.get(living) : null;
			}
			if (rads != null && rads.getRadiationImmunityTime() > 0D) rads.setRadiationImmunityTime(rads.getRadiationImmunityTime() - 1D);
		});
	}

	/** Every living entity carries radiation data, created on first use. */
	@Nullable
	public static IEntityRads getEntityRadiation(@Nullable Entity entity) {
		if (!(entity instanceof LivingEntity living)) return null;
		synchronized (ENTITY_RADS) {
			return ENTITY_RADS.computeIfAbsent(living, EntityRads::new);
		}
	}

	/** Sum of the RADIATION_RESISTANCE_ITEM components of the worn armour. */
	public static double getArmorRadResistance(LivingEntity entity) {
		double resistance = 0D;
		for (ItemStack armor : entity.getArmorSlots()) {
			RadiationResistanceItem item = armor.get(DataComponentRegistration.RADIATION_RESISTANCE_ITEM.get());
			if (item != null) resistance += item.radResistance();
		}
		return resistance;
	}

	/**
	 * The new radiation level after a dose of rads over timeMultiplier ticks: unchanged while immune; otherwise the
	 * dose is divided by (1 + armour resistance) unless ignoreResistance. ignoreMultipliers has no multiplier to skip here.
	 */
	public static double addRadsToEntity(IEntityRads entityRads, LivingEntity entity, double rads, boolean ignoreResistance,
			boolean ignoreMultipliers, double timeMultiplier) {
		if (entityRads.isImmune() || !(rads > 0D)) return entityRads.getRadiationLevel();
		double resistance = ignoreResistance ? 0D : getArmorRadResistance(entity);
		return entityRads.getRadiationLevel() + rads * timeMultiplier / (1D + Math.max(0D, resistance));
	}
}
