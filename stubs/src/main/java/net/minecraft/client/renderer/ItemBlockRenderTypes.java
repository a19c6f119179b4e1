// Stand-in for Minecraft's ItemBlockRenderTypes: the render layer chosen for each block and fluid (solid unless set).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public final class ItemBlockRenderTypes {
	private static final Map<Block, RenderType> BLOCKS = new ConcurrentHashMap<>();
	private static final Map<Fluid, RenderType> FLUIDS = new ConcurrentHashMap<>();
	private static final RenderType SOLID = new RenderType("solid");

	private ItemBlockRenderTypes() {}

	public static void setRenderLayer(Block block, RenderType type) { BLOCKS.put(block, type); }

	public static RenderType getChunkRenderType(BlockState state) { return BLOCKS.getOrDefault(state.getBlock(), SOLID); }

	public static void setRenderLayer(Fluid fluid, RenderType type) { FLUIDS.put(fluid, type); }

	public static RenderType getRenderLayer(FluidState state) { return FLUIDS.getOrDefault(state.getType(), SOLID); }
}
