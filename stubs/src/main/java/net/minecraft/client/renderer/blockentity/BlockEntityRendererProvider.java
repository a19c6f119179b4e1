// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block-entity renderer from the client's render context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
	BlockEntityRenderer<T> create(Context context);

	/**
	 * The context is empty, unlike the game's, which provides dispatchers, models and a font.
	 */
	class Context {
	}
}
