// Stand-in for NuclearCraft's RTGBlock: the RTG part block; its ticker lets the RTG entity generate and push power.
package com.nred.nuclearcraft.block.rtg;

import com.nred.nuclearcraft.block.GenericTooltipDeviceBlock;
import com.nred.nuclearcraft.block_entity.rtg.RTGEntity;
import com.nred.nuclearcraft.multiblock.rtg.IRTGPartType;
import com.nred.nuclearcraft.multiblock.rtg.RTGMultiblock;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RTGBlock extends GenericTooltipDeviceBlock<RTGMultiblock, IRTGPartType> {
	public RTGBlock(MultiblockPartProperties<IRTGPartType> properties) {
		super(properties);
	}

	/** Server ticker for any RTG entity, whatever its block entity type. */
	@Override
	@Nullable
	public <E extends BlockEntity> BlockEntityTicker<E> getTicker(Level level, BlockState state, BlockEntityType<E> type) {
		return level.isClientSide() ? null : (tickLevel, pos, tickState, tile) -> {
			if (tile instanceof RTGEntity rtg) rtg.serverTick();
		};
	}
}
