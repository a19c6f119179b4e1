// Stand-in for NuclearCraft's GenericTooltipDeviceBlock: a multiblock part block (tooltips are not drawn by the stand-ins); held fluid containers work its fluid handler.
package com.nred.nuclearcraft.block;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;
import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

public class GenericTooltipDeviceBlock<C extends IMultiblockController<C>, P extends IMultiblockPartType> extends MultiblockPartBlock<C, P> {
	public GenericTooltipDeviceBlock(MultiblockPartBlock.MultiblockPartProperties<P> properties) {
		super(properties);
	}

	/** A held fluid container fills or empties the part's fluid handler on the clicked side (inlets, fluid ports). */
	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (FluidUtil.getFluidHandler(stack).isPresent() && FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.getDirection()))
			return ItemInteractionResult.sidedSuccess(level.isClientSide());
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
}
