/*
 * Draws a gamma flash as 50 triangular rays fanning out from the entity's position in the
 * dragonRays render type. Each ray fades from opaque white at the centre to transparent at its
 * tip. The fan grows with age up to a cap and twists further as it ages.
 */
package lach_01298.qmd.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import lach_01298.qmd.entity.GammaFlashEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;

public final class GammaFlashRenderer extends EntityRenderer<GammaFlashEntity> {

    public GammaFlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(GammaFlashEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }

    @Override
    public void render(GammaFlashEntity entity, float entityYaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffer, int packedLight) {
        // The radius grows by 1 every 20 ticks; at tick 30 it is 1.5. The scale stops at 4 ×
        // entity.size() from tick 80 on, but radius keeps growing and still drives the twist
        // below.
        float radius = (entity.tickCount + partialTicks) / 20;
        float size = Math.min(radius, 4.0f) * entity.size();
        // A fresh generator with a fixed seed returns the same numbers every frame, so each ray
        // keeps its direction and width instead of flickering.
        RandomSource random = RandomSource.create(432L);
        VertexConsumer consumer = buffer.getBuffer(RenderType.dragonRays());

        pose.pushPose();
        pose.scale(size, size, size);

        // The rotations are not pushed per ray, so each ray's direction builds on the turns
        // applied for the rays before it.
        for (int i = 0; i < 50; ++i) {
            pose.mulPose(Axis.XP.rotationDegrees(random.nextFloat() * 360));
            pose.mulPose(Axis.YP.rotationDegrees(random.nextFloat() * 360));
            pose.mulPose(Axis.ZP.rotationDegrees(random.nextFloat() * 360));
            // The extra twist grows with radius. At radius 2, a random value of 0.5 adds 10
            // degrees.
            pose.mulPose(Axis.ZP.rotationDegrees(random.nextFloat() * 10 * radius));

            // Widths fall between 1 and 3.5 before the pose scale is applied.
            float width = random.nextFloat() * 2.5f + 1;

            Matrix4f position = pose.last().pose();
            consumer.addVertex(position, 0, 0, 0).setColor(255, 255, 255, 255);
            consumer.addVertex(position, -width, 0, -10).setColor(0, 0, 0, 0);
            consumer.addVertex(position,  width, 0, -10).setColor(0, 0, 0, 0);
        }

        pose.popPose();
        super.render(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }
}
