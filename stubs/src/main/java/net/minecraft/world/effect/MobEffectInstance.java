// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier on an entity; stronger effects hide weaker longer ones.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class MobEffectInstance {
	public static final int INFINITE_DURATION = -1;
	private final Holder<MobEffect> effect;
	private int duration;
	private int amplifier;
	@Nullable private MobEffectInstance hiddenEffect;

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier);
		this.hiddenEffect = other.hiddenEffect == null ? null : new MobEffectInstance(other.hiddenEffect);
	}

	public Holder<MobEffect> getEffect() { return effect; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
	public boolean is(Holder<MobEffect> other) { return effect.equals(other) || effect.value() == other.value(); }

	private boolean isShorterDurationThan(MobEffectInstance other) {
		return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
	}

	/**
	 * Merges a new application of the same effect: a higher amplifier replaces this one (keeping this one hidden if it would
	 * outlast it); the same amplifier only extends the duration; a lower, longer one is kept hidden. True if this changed.
	 */
	public boolean update(MobEffectInstance other) {
		// Ambient, visible and icon flags are not merged as in the game, since this stub has none.
		boolean changed = false;
		if (other.amplifier > amplifier) {
			if (other.isShorterDurationThan(this)) {
				MobEffectInstance previous = hiddenEffect;
				hiddenEffect = new MobEffectInstance(this);
				hiddenEffect.hiddenEffect = previous;
			}
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		} else if (isShorterDurationThan(other)) {
			if (other.amplifier == amplifier) {
				duration = other.duration;
				changed = true;
			} else if (hiddenEffect == null) hiddenEffect = new MobEffectInstance(other);
			else hiddenEffect.update(other);
		}
		return changed;
	}

	/** One tick on the entity: applies the effect when due and counts down; an expired effect gives way to the hidden one. False once over. */
	public boolean tick(LivingEntity entity, Runnable onHiddenRestored) {
		if (!hasRemainingDuration()) return false;
		int time = isInfiniteDuration() ? entity.tickCount : duration;
		// A false applyEffectTick ends the instance at once without counting down; the game
		// instead calls entity.removeEffect and goes on.
		if (effect.value().shouldApplyEffectTickThisTick(time, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) return false;
		tickDownDuration();
		if (duration == 0 && hiddenEffect != null) {
			duration = hiddenEffect.duration;
			amplifier = hiddenEffect.amplifier;
			hiddenEffect = hiddenEffect.hiddenEffect;
			onHiddenRestored.run();
		}
		return hasRemainingDuration();
	}

	/** Hidden effects count down too. */
	private void tickDownDuration() {
		if (hiddenEffect != null) hiddenEffect.tickDownDuration();
		if (!isInfiniteDuration()) duration--;
	}

	private boolean hasRemainingDuration() { return isInfiniteDuration() || duration > 0; }

	@Override public boolean equals(Object o) {
		return o instanceof MobEffectInstance i && i.duration == duration && i.amplifier == amplifier && i.effect.equals(effect);
	}

	@Override public int hashCode() { return 31 * (31 * effect.hashCode() + duration) + amplifier; }

	@Override public String toString() {
		String name = effect.unwrapKey().map(k -> k.location().toString()).orElse(effect.value().toString());
		return (amplifier > 0 ? name + " x " + (amplifier + 1) : name) + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
	}
}
