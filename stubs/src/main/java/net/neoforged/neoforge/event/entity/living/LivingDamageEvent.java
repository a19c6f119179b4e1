// Stand-in for NeoForge's LivingDamageEvent: Pre is posted just before damage is applied to health; the damage can be changed.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public abstract class LivingDamageEvent extends LivingEvent {
	protected LivingDamageEvent(LivingEntity entity) {
		super(entity);
	}

	public static class Pre extends LivingDamageEvent {
		private final DamageContainer container;

		public Pre(LivingEntity entity, DamageContainer container) {
			super(entity);
			this.container = container;
		}

		public DamageContainer getContainer() {
			return container;
		}

		public DamageSource getSource() {
			return container.getSource();
		}

		public float getOriginalDamage() {
			return container.getOriginalDamage();
		}

		public float getNewDamage() {
			return container.getNewDamage();
		}

		public void setNewDamage(float damage) {
			container.setNewDamage(damage);
		}
	}

	/** Posted after the damage has been applied to health. */
	public static class Post extends LivingDamageEvent {
		private final DamageContainer container;

		public Post(LivingEntity entity, DamageContainer container) {
			super(entity);
			this.container = container;
		}

		public DamageSource getSource() {
			return container.getSource();
		}

		public float getOriginalDamage() {
			return container.getOriginalDamage();
		}

		public float getNewDamage() {
			return container.getNewDamage();
		}
	}
}
