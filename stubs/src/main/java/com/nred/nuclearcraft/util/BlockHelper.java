// Stand-in for NuclearCraft's BlockHelper: a player's held fluid container against a tile's tanks.
package com.nred.nuclearcraft.util;

import com.nred.nuclearcraft.block_entity.fluid.ITileFluid;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class BlockHelper {
	private BlockHelper() {}

	/** Fills or empties the held container through the tile's fluid handler on the clicked side; true if fluid moved. */
	public static boolean accessTanks(Player player, InteractionHand hand, Direction facing, ITileFluid tile) {
		IFluidHandler handler = tile.getFluidSideCapability(facing);
		return handler != null && FluidUtil.interactWithFluidHandler(player, hand, handler);
	}
}
