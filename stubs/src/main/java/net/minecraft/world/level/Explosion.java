// Stand-in for Minecraft's Explosion: where and how big an explosion was, and the blocks it destroyed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class Explosion {
	private final Level level;
	private final double x, y, z;
	private final float radius;
	private final BlockInteraction blockInteraction;
	private final List<BlockPos> toBlow = new ArrayList<>();

	public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.blockInteraction = blockInteraction;
	}

	/**
	 * Picks the blocks to destroy: the blast's strength falls by 0.75 per block of distance (as the game's rays do) and a block
	 * survives when what is left at its centre is not more than (resistance + 0.3) * 0.3. Shielding by blocks in between is not modelled.
	 */
	public void explode() {
		if (blockInteraction == BlockInteraction.KEEP) return;
		int r = (int) Math.ceil(radius * 1.3F);
		BlockPos centre = BlockPos.containing(x, y, z);
		for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-r, -r, -r), centre.offset(r, r, r))) {
			var state = level.getBlockState(pos);
			if (state.isAir()) continue;
			double distance = Math.sqrt(pos.getCenter().distanceToSqr(x, y, z));
			double left = radius * 1.0 - distance * 0.75;
			if (left > (state.getExplosionResistance() + 0.3F) * 0.3F) toBlow.add(pos.immutable());
		}
	}

	public void finalizeExplosion() {
		for (BlockPos pos : toBlow) level.removeBlock(pos, false);
	}

	public enum BlockInteraction {
		KEEP, DESTROY, TRIGGER_BLOCK
	}
}
