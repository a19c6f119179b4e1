// Stand-in for NuclearCraft's BlockRegistration: the block-state properties NuclearCraft blocks share.
package com.nred.nuclearcraft.registration;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class BlockRegistration {
	public static final DirectionProperty FACING_ALL = DirectionProperty.create("facing", Direction.values());
	public static final DirectionProperty FACING_HORIZONTAL = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
	public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

	private BlockRegistration() {}
}
