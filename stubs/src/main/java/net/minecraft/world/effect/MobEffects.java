// Stand-in for Minecraft's MobEffects: the vanilla effects the mod applies or checks, with the ticking ones that hurt.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {
	private static final ResourceKey<Registry<MobEffect>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("mob_effect"));
	/**
	 * Slowness here lowers no movement speed and weakness no attack damage; the game adds
	 * attribute modifiers for both.
	 */
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0));
	public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48));
	/**
	 * Hunger adds no food exhaustion here, unlike the game's, which does so each tick.
	 */
	public static final Holder<MobEffect> HUNGER = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653));
	public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
	/** 1 magic damage every 25 >> amplifier ticks, never below 1 health. */
	public static final Holder<MobEffect> POISON = register("poison", new MobEffect(MobEffectCategory.HARMFUL, 0x87A363) {
		@Override public boolean applyEffectTick(LivingEntity entity, int amplifier) {
			if (entity.getHealth() > 1.0F) entity.hurt(entity.damageSources().magic(), 1.0F);
			return true;
		}

		@Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return every(25, duration, amplifier); }
	});
	/** 1 wither damage every 40 >> amplifier ticks. */
	public static final Holder<MobEffect> WITHER = register("wither", new MobEffect(MobEffectCategory.HARMFUL, 0x736156) {
		@Override public boolean applyEffectTick(LivingEntity entity, int amplifier) {
			entity.hurt(entity.damageSources().wither(), 1.0F);
			return true;
		}

		@Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return every(40, duration, amplifier); }
	});

	private MobEffects() {}

	private static boolean every(int interval, int duration, int amplifier) {
		int i = interval >> amplifier;
		return i <= 0 || duration % i == 0;
	}

	private static Holder<MobEffect> register(String name, MobEffect effect) {
		return new Holder.Reference<>(ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(name)), effect);
	}
}
