// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the client's render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> create(Context context);

	/**
	 * The context is empty, unlike the game's, which has getters.
	 */
	class Context {
	}
}
