/*
 * Runs each frame for a chamber block entity and draws only once the chamber is assembled and has
 * vacuum bounds. It turns those world bounds into coordinates relative to the controller, because
 * the pose stack starts at the controller's block origin. From the interior's centre it sizes a
 * cube for the tank-2 material and, while the chamber is active, a thin beam, and passes both to
 * LiquefierRenderer.box on the translucent buffer.
 */
package lach_01298.qmd.client;

import com.mojang.blaze3d.vertex.PoseStack;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Draws what an assembled chamber's synced visuals carry: the material in tank 2 as a cube at the
 * interior's centre, its volume in proportion to the fill, and while active the laser through the
 * centre along x or z. Only vacuum chambers have visual bounds; nothing is drawn for the others.
 */
public final class ChamberRenderer implements BlockEntityRenderer<AbstractChamberBlockEntity> {

    public ChamberRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(AbstractChamberBlockEntity chamber, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // A null vacuum() marks a chamber without visual bounds, so visualMin and visualMax are
        // never read for it.
        if (!chamber.assembled() || chamber.vacuum() == null)
            return;
        BlockPos at = chamber.getBlockPos(), min = chamber.visualMin(), max = chamber.visualMax();
        // Interior corners relative to the controller, one block inside the frame.
        float x0 = min.getX() + 1 - at.getX(), y0 = min.getY() + 1 - at.getY(), z0 = min.getZ() + 1 - at.getZ();
        // max needs no offset because block coordinates name a block's lower corner. A frame from
        // x 0 to 4 with the controller at x 0 gives x0 1 and x1 4, an interior three blocks wide.
        float x1 = max.getX() - at.getX(), y1 = max.getY() - at.getY(), z1 = max.getZ() - at.getZ();
        float cx = (x0 + x1) / 2, cy = (y0 + y1) / 2, cz = (z0 + z1) / 2;
        FluidStack material = chamber.tank(2).getFluid();
        if (!material.isEmpty()) {
            // A full tank fills the smallest interior side; the edge goes with the cube root of
            // the fill.
            float side = Math.min(x1 - x0, Math.min(y1 - y0, z1 - z0));
            // Capacity is floored at 1 and the ratio is capped at 1, so an unsized tank cannot
            // divide by zero and an overfilled one cannot outgrow the interior. Example: a side of
            // 3 at half fill gives half = 1.5 × cbrt(0.5) ≈ 1.19 and an edge of 2.38, whose volume
            // of 13.5 is half of 27.
            float half = side / 2 * (float) Math.cbrt(Math.min(1d, (double) material.getAmount() / Math.max(1, chamber.tank(2).getCapacity())));
            LiquefierRenderer.box(buffer.getBuffer(RenderType.translucent()), pose, cx - half, cy - half, cz - half, cx + half, cy + half, cz + half,
                    IClientFluidTypeExtensions.of(material.getFluid()).getTintColor(material), packedLight);
        }
        if (chamber.active()) {
            // Half-width of the beam, 1/16 block, so its cross-section is 1/8 block square,
            // centred on the interior's other two axes.
            float w = 0.0625f;
            if (chamber.laserAlongX())
                LiquefierRenderer.box(buffer.getBuffer(RenderType.translucent()), pose, x0, cy - w, cz - w, x1, cy + w, cz + w, 0xC0FF2020, LightTexture.FULL_BRIGHT);
            else
                LiquefierRenderer.box(buffer.getBuffer(RenderType.translucent()), pose, cx - w, cy - w, z0, cx + w, cy + w, z1, 0xC0FF2020, LightTexture.FULL_BRIGHT);
        }
    }
}
