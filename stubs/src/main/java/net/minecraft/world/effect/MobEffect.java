// Stand-in for Minecraft's MobEffect: a kind of status effect and what it does each tick.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
	/** The category and potion colour are not used here. */
	protected MobEffect(MobEffectCategory category, int color) {}

	/** Acts on the entity; false removes the effect. */
	public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
}
