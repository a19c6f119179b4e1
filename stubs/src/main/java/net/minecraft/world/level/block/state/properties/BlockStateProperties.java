// Stand-in for Minecraft's BlockStateProperties: the shared vanilla state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
	/**
	 * Takes the values in Direction's declaration order, while Minecraft's FACING lists north,
	 * east, south, west, up, down; this order decides cycle() and which state StateDefinition
	 * builds first.
	 */
	public static final DirectionProperty FACING = DirectionProperty.create("facing");
	public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);

	private BlockStateProperties() {
	}
}
