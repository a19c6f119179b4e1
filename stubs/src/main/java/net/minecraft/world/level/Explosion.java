// Stand-in for Minecraft's Explosion: where and how big an explosion was, the entities it hurt and the blocks it destroyed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Explosion {
	private final Level level;
	@Nullable private final Entity source;
	private final double x, y, z;
	private final float radius;
	private final BlockInteraction blockInteraction;
	private final List<BlockPos> toBlow = new ArrayList<>();

	public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
		this.level = level;
		this.source = source;
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.blockInteraction = blockInteraction;
	}

	/**
	 * Picks the blocks to destroy: the blast's strength falls by 0.75 per block of distance (as the game's rays do) and a block
	 * survives when what is left at its centre is not more than (resistance + 0.3) * 0.3. Shielding by blocks in between is not modelled.
	 * Then hurts the entities within twice the radius: impact = (1 - distance / (2 x radius)) x the share of the entity's box the centre
	 * sees past blocks, damage (impact² + impact) / 2 x 7 x 2 x radius + 1, and a push of the impact away from the centre.
	 */
	public void explode() {
		double diameter = radius * 2.0;
		Vec3 middle = new Vec3(x, y, z);
		DamageSource damage = level.damageSources().source(DamageTypes.EXPLOSION);
		for (Entity entity : level.getEntities(source, new AABB(middle, middle).inflate(diameter + 1.0), entity -> true)) {
			double distance = Math.sqrt(entity.distanceToSqr(middle)) / diameter;
			Vec3 away = new Vec3(entity.getX() - x, entity.getEyeY() - y, entity.getZ() - z);
			if (distance > 1.0 || away.length() == 0.0) continue;
			double impact = (1.0 - distance) * seenPercent(middle, entity);
			entity.hurt(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0));
			// No explosion knockback resistance reduces this push, unlike the game.
			entity.setDeltaMovement(entity.getDeltaMovement().add(away.normalize().scale(impact)));
		}
		// TRIGGER_BLOCK breaks blocks here just as DESTROY does, while in the game it only
		// triggers blocks and breaks none.
		if (blockInteraction == BlockInteraction.KEEP) return;
		int r = (int) Math.ceil(radius * 1.3F);
		BlockPos centre = BlockPos.containing(x, y, z);
		for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-r, -r, -r), centre.offset(r, r, r))) {
			var state = level.getBlockState(pos);
			if (state.isAir()) continue;
			double distance = Math.sqrt(pos.getCenter().distanceToSqr(x, y, z));
			// The game gives each ray a random starting strength of 0.7 to 1.3 times the radius,
			// but here it is always exactly the radius.
			double left = radius * 1.0 - distance * 0.75;
			if (left > (state.getExplosionResistance() + 0.3F) * 0.3F) toBlow.add(pos.immutable());
		}
	}

	/** The share of points on a grid over the entity's box (about two a block) from which a ray to the centre meets no block. */
	private float seenPercent(Vec3 centre, Entity entity) {
		AABB box = entity.getBoundingBox();
		double sx = 1.0 / ((box.maxX - box.minX) * 2.0 + 1.0), sy = 1.0 / ((box.maxY - box.minY) * 2.0 + 1.0), sz = 1.0 / ((box.maxZ - box.minZ) * 2.0 + 1.0);
		double ox = (1.0 - Math.floor(1.0 / sx) * sx) / 2.0, oz = (1.0 - Math.floor(1.0 / sz) * sz) / 2.0;
		int seen = 0, all = 0;
		for (double a = 0.0; a <= 1.0; a += sx)
			for (double b = 0.0; b <= 1.0; b += sy)
				for (double c = 0.0; c <= 1.0; c += sz, all++) {
					Vec3 point = new Vec3(box.minX + a * (box.maxX - box.minX) + ox, box.minY + b * (box.maxY - box.minY), box.minZ + c * (box.maxZ - box.minZ) + oz);
					if (level.clip(new ClipContext(point, centre, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type.MISS) seen++;
				}
		return (float) seen / all;
	}

	public void finalizeExplosion() {
		// Blocks vanish here without drops, whereas the game drops their loot and calls their
		// explosion hooks.
		for (BlockPos pos : toBlow) level.removeBlock(pos, false);
	}

	public enum BlockInteraction {
		KEEP, DESTROY, TRIGGER_BLOCK
	}
}
