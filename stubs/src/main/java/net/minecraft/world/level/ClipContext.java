// Stand-in for Minecraft's ClipContext: a ray from one point to another, with which block shapes and fluids it stops at.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
	private final Vec3 from, to;
	private final Block block;
	private final Fluid fluid;

	/**
	 * entity is ignored; Minecraft builds the CollisionContext from it.
	 */
	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
	}

	public Vec3 getFrom() {
		return from;
	}

	public Vec3 getTo() {
		return to;
	}

	public Fluid getFluid() {
		return fluid;
	}

	public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
		// VISUAL takes the outline shape here, not Minecraft's visual shape.
		return block == Block.OUTLINE || block == Block.VISUAL ? state.getShape(level, pos, CollisionContext.empty()) : state.getCollisionShape(level, pos, CollisionContext.empty());
	}

	public enum Block {
		COLLIDER, OUTLINE, VISUAL
	}

	public enum Fluid {
		NONE, ANY;

		public boolean canPick(FluidState state) {
			return switch (this) {
				case NONE -> false;
				case ANY -> !state.isEmpty();
			};
		}
	}
}
