// Stand-in for Minecraft's BlockGetter: read access to blocks, block entities and fluids by position, with ray clipping.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter {
	@Nullable
	BlockEntity getBlockEntity(BlockPos pos);

	BlockState getBlockState(BlockPos pos);

	FluidState getFluidState(BlockPos pos);

	default int getLightEmission(BlockPos pos) {
		return getBlockState(pos).getLightEmission();
	}

	/** Walks the blocks the segment passes through, in order, and returns the first shape it hits (else a miss at the end). */
	default BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom(), to = context.getTo();
		Vec3 d = to.subtract(from);
		int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
		int ex = (int) Math.floor(to.x), ey = (int) Math.floor(to.y), ez = (int) Math.floor(to.z);
		int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
		double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.x, tdy = sy == 0 ? Double.MAX_VALUE : sy / d.y, tdz = sz == 0 ? Double.MAX_VALUE : sz / d.z;
		double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (from.x - Math.floor(from.x)) : from.x - Math.floor(from.x));
		double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (from.y - Math.floor(from.y)) : from.y - Math.floor(from.y));
		double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (from.z - Math.floor(from.z)) : from.z - Math.floor(from.z));
		// Gives up after 4096 cells and falls through to the miss, unlike Minecraft's clip, which
		// walks the whole segment.
		for (int steps = 0; steps < 4096; steps++) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = getBlockState(pos);
			BlockHitResult blockHit = context.getBlockShape(state, this, pos).clip(from, to, pos);
			FluidState fluid = getFluidState(pos);
			// Any picked fluid counts as a full cube here; Minecraft uses the fluid state's own
			// shape, so rays here can stop above a low flowing fluid's surface.
			VoxelShape fluidShape = context.getFluid().canPick(fluid) ? Shapes.block() : Shapes.empty();
			BlockHitResult fluidHit = fluidShape.clip(from, to, pos);
			if (blockHit != null || fluidHit != null) {
				if (blockHit == null) return fluidHit;
				if (fluidHit == null) return blockHit;
				return from.distanceToSqr(blockHit.getLocation()) <= from.distanceToSqr(fluidHit.getLocation()) ? blockHit : fluidHit;
			}
			if (x == ex && y == ey && z == ez) break;
			if (tx <= ty && tx <= tz) {
				if (tx > 1) break;
				x += sx;
				tx += tdx;
			} else if (ty <= tz) {
				if (ty > 1) break;
				y += sy;
				ty += tdy;
			} else {
				if (tz > 1) break;
				z += sz;
				tz += tdz;
			}
		}
		return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z).getOpposite(), BlockPos.containing(to));
	}
}
