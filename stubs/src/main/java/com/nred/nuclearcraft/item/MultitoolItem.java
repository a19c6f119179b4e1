// Stand-in for NuclearCraft's MultitoolItem: used on a heat exchanger part, it hands the use to the part's onUseMultitool first.
package com.nred.nuclearcraft.item;

import com.nred.nuclearcraft.block_entity.hx.AbstractHeatExchangerEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class MultitoolItem extends Item {
	public MultitoolItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
		if (context.getPlayer() instanceof ServerPlayer player && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof AbstractHeatExchangerEntity part
				&& part.onUseMultitool(stack, player, context.getLevel(), context.getClickedFace(), context.getClickedPos())) return InteractionResult.SUCCESS;
		return InteractionResult.PASS;
	}
}
