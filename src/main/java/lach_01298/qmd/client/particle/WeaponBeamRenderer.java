/*
 * Renders lepton and gluon beam entities as two crossing textured planes that start near the
 * shooter's hand and run forward for the beam's length. Gluon beams are wider, sit at different
 * offsets, spin and scroll their texture; lepton beams do not. The package-level static vertex
 * helper is also used by AntimatterProjectileRenderer.
 */
package lach_01298.qmd.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import lach_01298.qmd.entity.GluonBeamEntity;
import lach_01298.qmd.entity.WeaponBeamEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

public final class WeaponBeamRenderer<T extends WeaponBeamEntity> extends EntityRenderer<T> {

    public WeaponBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return ResourceLocation.fromNamespaceAndPath("qmd",
                "textures/entities/" + (entity instanceof GluonBeamEntity ? "gluon_beam" : "lepton_beam") + ".png");
    }

    @Override
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return entity.shouldRenderAtSqrDistance(entity.distanceToSqr(camX, camY, camZ));
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        boolean gluon = entity instanceof GluonBeamEntity;
        pose.pushPose();

        pose.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));
        pose.mulPose(Axis.XP.rotationDegrees(entity.getXRot()));

        // The main hand gives -1 and the off hand +1, and a left-handed owner flips the sign. For
        // example, a left-handed player firing from the main hand gets +1, so a gluon beam shifts
        // +0.3 on X. With no owner, the sign is not flipped.
        float arm = entity.hand() == InteractionHand.OFF_HAND ? 1 : -1;
        Player owner = entity.owner();
        if (owner != null)
            if (owner.getMainArm() == HumanoidArm.LEFT)
                arm = -arm;
        pose.translate((gluon ? 0.3f : 0.2f) * arm, gluon ? -0.24f : -0.18f, gluon ? 0.45f : 0.6f);
        if (gluon)
            pose.mulPose(Axis.ZP.rotationDegrees((entity.tickCount + partialTicks) * 20));

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(getTextureLocation(entity)));
        float w = gluon ? .15f : .1f;
        // The forward offset is subtracted so the far end stays at entity.length(), and the result
        // is clamped at zero. A 10-block gluon beam draws 9.55 blocks; a 0.3-block lepton beam
        // draws 0.
        float l = Math.max(0, entity.length() - (gluon ? .45f : .6f));
        // For gluon beams, the V offset scrolls with age; at tick 8 it is -2. Lepton beams do not
        // scroll.
        float y = gluon ? -(entity.tickCount + partialTicks) / 4 : 0;

        // The quad lies in the y=0 plane. Four 90-degree turns about Z make one horizontal and one
        // vertical plane, each drawn in both windings, with V rising one unit per block along the
        // beam.
        for (int i = 0; i < 4; i++) {
            pose.mulPose(Axis.ZP.rotationDegrees(90));
            vertex(consumer, pose, -w, 0, 0, 0, y, entity.color());
            vertex(consumer, pose,  w, 0, 0, 1, y, entity.color());
            vertex(consumer, pose,  w, 0, l, 1, l + y, entity.color());
            vertex(consumer, pose, -w, 0, l, 0, l + y, entity.color());
        }

        pose.popPose();
        super.render(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    /**
     * Forces full alpha by putting 0xFF in the top byte, so an RGB colour 0x00FF00 becomes
     * 0xFF00FF00. Each vertex is full-bright with no overlay and an upward normal.
     */
    static void vertex(VertexConsumer consumer, PoseStack pose, float x, float y, float z, float u, float v, int color) {
        consumer.addVertex(pose.last(), x, y, z).setColor(0xFF << 24 | color).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose.last(), 0, 1, 0);
    }
}
