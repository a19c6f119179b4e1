// Stand-in for NeoForge's ProjectileImpactEvent: posted (cancellable) when a projectile hits something.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ProjectileImpactEvent extends Event implements ICancellableEvent {

	public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
	}
}
