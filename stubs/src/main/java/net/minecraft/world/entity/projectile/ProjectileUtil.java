// Stand-in for Minecraft's ProjectileUtil: what a moving projectile hits this tick.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
	private ProjectileUtil() {}

	/** Along this tick's motion: the first block collider, unless an entity (box grown by 0.3) passing the filter is hit before it. */
	public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
		Vec3 motion = projectile.getDeltaMovement();
		Level level = projectile.level();
		Vec3 start = projectile.position();
		Vec3 end = start.add(motion);
		HitResult hit = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
		if (hit.getType() != HitResult.Type.MISS) end = hit.getLocation();
		// The margin is fixed at 0.3 here; Minecraft grows it from zero over a projectile's first
		// ticks.
		HitResult entityHit = getEntityHitResult(level, projectile, start, end, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter, 0.3F);
		return entityHit != null ? entityHit : hit;
	}

	/** The nearest entity in the box (other than the projectile) whose box, grown by margin, the segment start-end crosses. */
	@Nullable public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, float margin) {
		double best = Double.MAX_VALUE;
		Entity nearest = null;
		for (Entity entity : level.getEntities(projectile, box, filter)) {
			Optional<Vec3> point = entity.getBoundingBox().inflate(margin).clip(start, end);
			if (point.isPresent()) {
				double distance = start.distanceToSqr(point.get());
				if (distance < best) {
					best = distance;
					nearest = entity;
				}
			}
		}
		return nearest == null ? null : new EntityHitResult(nearest);
	}
}
