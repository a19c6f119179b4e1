// Stand-in for NeoForge's EventHooks: helpers that post game events and report their outcome.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

public final class EventHooks {
	private EventHooks() {
	}

	/** True when a listener cancelled the impact: NeoForge's ProjectileImpactEvent has no listener here, so never. */
	public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
		return false;
	}
}
