// Stand-in for NeoForge's MobEffectEvent: Applicable decides whether an effect may be added to an entity.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public abstract class MobEffectEvent extends LivingEvent {
	@Nullable
	protected final MobEffectInstance effectInstance;

	protected MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effectInstance) {
		super(living);
		this.effectInstance = effectInstance;
	}

	@Nullable
	public MobEffectInstance getEffectInstance() {
		return effectInstance;
	}

	public static class Applicable extends MobEffectEvent {
		@Nullable
		private Result result = Result.DEFAULT;

		public Applicable(LivingEntity living, MobEffectInstance effectInstance, @Nullable Entity source) {
			// The source argument is dropped here, unlike NeoForge, which keeps the effect's
			// source entity on the event so listeners can read it.
			super(living, effectInstance);
		}

		public void setResult(Result result) {
			this.result = result;
		}

		/** APPLY and DO_NOT_APPLY decide; DEFAULT asks the entity whether the effect can affect it. */
		public boolean getApplicationResult() {
			return result == Result.APPLY || result == Result.DEFAULT && getEntity().canBeAffected(effectInstance);
		}

		public enum Result {
			APPLY, DEFAULT, DO_NOT_APPLY
		}
	}
}
