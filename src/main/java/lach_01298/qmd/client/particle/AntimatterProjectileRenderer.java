/*
 * Draws the antimatter projectile as a small spinning shape built from full-bright translucent
 * quads, using WeaponBeamRenderer.vertex and tinted by entity.color(). The shape is two
 * perpendicular planes crossing on the flight axis, plus a square cap at each end. It turns to
 * match the entity's yaw and pitch and spins about its axis.
 */
package lach_01298.qmd.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import lach_01298.qmd.entity.AntimatterProjectileEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class AntimatterProjectileRenderer extends EntityRenderer<AntimatterProjectileEntity> {

    public AntimatterProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(AntimatterProjectileEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("qmd", "textures/entities/antimatter_projectile.png");
    }

    @Override
    public void render(AntimatterProjectileEntity entity, float entityYaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffer, int packedLight) {
        // Push and pop keep these rotations and the scale out of super.render and out of any later
        // entities.
        pose.pushPose();

        pose.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));
        pose.mulPose(Axis.XP.rotationDegrees(-entity.getXRot()));
        // The spin is 20 degrees per tick, with partialTicks smoothing it between ticks. For
        // example, tickCount 9 and partialTicks 0.5 give 190 degrees.
        pose.mulPose(Axis.ZP.rotationDegrees((entity.tickCount + partialTicks) * 20));

        // Halving the scale turns the ±0.5 quad coordinates into a shape 0.5 blocks across.
        pose.scale(0.5f, 0.5f, 0.5f);

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(getTextureLocation(entity)));
        // Each quad lies in the y=0 plane, and each pass turns a further 90 degrees about Z. The
        // 90° and 270° passes give the vertical plane and the 0° and 180° passes the horizontal
        // one, each drawn in both windings. The four turns total 360 degrees, so the cap loop
        // starts from the unturned pose.
        for (int i = 0; i < 4; i++) {
            pose.mulPose(Axis.ZP.rotationDegrees(90));
            WeaponBeamRenderer.vertex(consumer, pose, -.5f, 0, -.5f, 0, 0, entity.color());
            WeaponBeamRenderer.vertex(consumer, pose, .5f, 0, -.5f, 1, 0, entity.color());
            WeaponBeamRenderer.vertex(consumer, pose, .5f, 0, .5f, 1, 1, entity.color());
            WeaponBeamRenderer.vertex(consumer, pose, -.5f, 0, .5f, 0, 1, entity.color());
        }
        // The first 180-degree turn puts the z=+0.5 quad at z=-0.5. The second turn completes 360
        // degrees and draws it at z=+0.5, giving a cap on each end.
        for (int i = 0; i < 2; i++) {
            pose.mulPose(Axis.YP.rotationDegrees(180));
            WeaponBeamRenderer.vertex(consumer, pose, -.5f, -.5f, .5f, 0, 0, entity.color());
            WeaponBeamRenderer.vertex(consumer, pose, .5f, -.5f, .5f, 1, 0, entity.color());
            WeaponBeamRenderer.vertex(consumer, pose, .5f,  .5f, .5f, 1, 1, entity.color());
            WeaponBeamRenderer.vertex(consumer, pose, -.5f,  .5f, .5f, 0, 1, entity.color());
        }

        pose.popPose();
        super.render(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }
}
