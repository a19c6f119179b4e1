// Stand-in for Minecraft's ItemBlockRenderTypes: where client setup sets the render layer of blocks and fluids (no chunks are drawn here, so nothing reads it).
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class ItemBlockRenderTypes {
	private ItemBlockRenderTypes() {}

	/**
	 * Nothing is stored here, unlike the game.
	 */
	public static void setRenderLayer(Block block, RenderType type) {}

	public static void setRenderLayer(Fluid fluid, RenderType type) {}
}
