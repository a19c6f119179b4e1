// Stand-in for Minecraft's LiquidBlock: the block form of a flowing fluid; its fluid state is the fluid's.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
	public final FlowingFluid fluid;

	public LiquidBlock(FlowingFluid fluid, Properties properties) {
		super(properties);
		this.fluid = fluid;
	}

	@Override
	protected MapCodec<? extends LiquidBlock> codec() {
		throw new UnsupportedOperationException("LiquidBlock has no properties codec here");
	}

	@Override
	protected FluidState getFluidState(BlockState state) {
		// Gives the same fluid state for every block state, unlike Minecraft's LiquidBlock, which
		// picks one by the block's LEVEL value.
		return fluid.defaultFluidState();
	}
}
