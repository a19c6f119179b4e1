// Stand-in for NuclearCraft's BlockTile: a block with a block entity, built from adjusted default properties.
package com.nred.nuclearcraft.block.tile;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BlockTile extends Block implements EntityBlock {
	protected BlockTile(Function<BlockBehaviour.Properties, BlockBehaviour.Properties> properties) {
		super(properties.apply(BlockBehaviour.Properties.of().strength(2F, 6F)));
	}
}
