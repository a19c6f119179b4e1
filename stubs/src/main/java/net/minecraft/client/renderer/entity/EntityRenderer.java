// Stand-in for Minecraft's EntityRenderer: base of entity renderers (distance check, texture, render).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	/** Within the entity's render distance of the camera and in view. */
	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
		// There is no noCulling bypass and no 0.5 inflation of the culling box here, unlike the
		// game's renderer.
		return entity.shouldRenderAtSqrDistance(entity.distanceToSqr(camX, camY, camZ)) && frustum.isVisible(entity.getBoundingBox());
	}

	public abstract ResourceLocation getTextureLocation(T entity);

	/** The base draws the name tag of named entities; these entities have none. */
	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
	}
}
