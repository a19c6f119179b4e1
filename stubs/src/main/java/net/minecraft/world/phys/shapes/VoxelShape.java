// Stand-in for Minecraft's VoxelShape: a block's shape as a union of boxes in block-local coordinates (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}

	public AABB bounds() {
		if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
		return boxes.stream().reduce(AABB::minmax).get();
	}

	/** The first hit of the segment on this shape placed at pos, or null. */
	@Nullable
	public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
		if (boxes.isEmpty()) return null;
		List<AABB> world = boxes.stream().map(b -> b.move(pos)).toList();
		// A start inside reports from itself, where Minecraft nudges the point slightly along the
		// segment; a near-zero segment is not turned away with null here.
		if (world.stream().anyMatch(b -> b.contains(from)))
			return new BlockHitResult(from, net.minecraft.core.Direction.getNearest(from.x - to.x, from.y - to.y, from.z - to.z), pos, true);
		return AABB.clip(world, from, to, pos);
	}

	@Override
	public String toString() {
		return "VoxelShape" + boxes;
	}
}
