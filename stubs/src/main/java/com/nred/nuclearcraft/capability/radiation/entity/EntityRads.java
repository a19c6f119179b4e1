// Stand-in for NuclearCraft's EntityRads: the radiation data NuclearCraft attaches to a living entity.
package com.nred.nuclearcraft.capability.radiation.entity;

import com.nred.nuclearcraft.config.NCConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class EntityRads implements IEntityRads {
	private final LivingEntity entity;
	private double radiationLevel, immunityTime;

	public EntityRads(LivingEntity entity) {
		this.entity = entity;
	}

	@Override public double getRadiationLevel() { return radiationLevel; }

	@Override public void setRadiationLevel(double level) { radiationLevel = Double.isNaN(level) ? radiationLevel : Math.max(0D, level); }

	@Override public double getMaxRads() { return entity instanceof Player ? NCConfig.max_player_rads : NCConfig.max_entity_rads; }

	@Override public double getRadiationImmunityTime() { return immunityTime; }

	@Override public void setRadiationImmunityTime(double time) { immunityTime = Math.max(0D, time); }

	@Override
	public boolean isImmune() {
		return immunityTime > 0D || entity instanceof Player player && (player.isCreative() || player.isSpectator());
	}
}
