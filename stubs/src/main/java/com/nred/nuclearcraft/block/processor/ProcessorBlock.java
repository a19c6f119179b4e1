// Stand-in for NuclearCraft's ProcessorBlock: a processor machine block whose entity and menu come from its registered processor info.
package com.nred.nuclearcraft.block.processor;

import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;
import com.nred.nuclearcraft.block_entity.fluid.ITileFluid;
import com.nred.nuclearcraft.handler.BlockEntityInfoHandler;
import com.nred.nuclearcraft.registration.BlockRegistration;
import com.nred.nuclearcraft.util.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

import org.jetbrains.annotations.Nullable;

/** State: FACING_HORIZONTAL (front towards the placer) and ACTIVE (while processing). Use opens the menu with the block position. */
public class ProcessorBlock<T extends BlockEntity> extends Block implements EntityBlock {
	private final String name;

	public ProcessorBlock(String name) {
		super(BlockBehaviour.Properties.of().strength(2F, 6F));
		this.name = name;
		registerDefaultState(stateDefinition.any().setValue(BlockRegistration.FACING_HORIZONTAL, Direction.NORTH).setValue(BlockRegistration.ACTIVE, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(BlockRegistration.FACING_HORIZONTAL, BlockRegistration.ACTIVE);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState().setValue(BlockRegistration.FACING_HORIZONTAL, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return BlockEntityInfoHandler.getProcessorInfo(name).blockEntitySupplier.create(pos, state);
	}

	@Override
	@Nullable
	public <E extends BlockEntity> BlockEntityTicker<E> getTicker(Level level, BlockState state, BlockEntityType<E> type) {
		return level.isClientSide() ? null : (tickLevel, pos, tickState, tile) -> {
			if (tile instanceof BasicUpgradableEnergyProcessorEntity<?, ?> processor) processor.serverTick();
		};
	}

	/** A held fluid container fills or empties the tanks on the clicked side. */
	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (FluidUtil.getFluidHandler(stack).isPresent() && level.getBlockEntity(pos) instanceof ITileFluid tile && BlockHelper.accessTanks(player, hand, hit.getDirection(), tile))
			return ItemInteractionResult.sidedSuccess(level.isClientSide());
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BasicUpgradableEnergyProcessorEntity<?, ?> processor)
			player.openMenu(processor, buf -> buf.writeBlockPos(pos));
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BasicUpgradableEnergyProcessorEntity<?, ?> processor) {
			for (int slot = 0; slot < processor.getInventory().getSlots(); slot++) {
				ItemStack stack = processor.getInventory().getStackInSlot(slot);
				if (!stack.isEmpty()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack.copy());
			}
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}
}
