/*
 * Draws the liquefier's fluid contents, and provides the shared box helper that the chamber
 * renderer also uses. The render method reads the formed heat exchanger's interior bounds and
 * shifts them to be relative to the controller. It splits the interior into three equal columns
 * along x and draws one translucent box per non-empty tank, with the box height set by that tank's
 * fill. box turns any axis-aligned bounds into six outward-facing quads with a single colour,
 * light value and normal per face.
 */
package lach_01298.qmd.client;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;

import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Draws the liquefier's contents inside its interior, from what the render payload carries: the
 * two shell tanks and the liquid tank, each a third of the interior along x, filled from the floor
 * to its fill level. Only the controller marked as renderer draws, full bright while the exchanger
 * is on.
 */
public final class LiquefierRenderer implements BlockEntityRenderer<LiquefierControllerBlockEntity> {

    public LiquefierRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(LiquefierControllerBlockEntity controller, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        LiquefierLogic logic = controller.liquefier();
        // A null liquefier() or an unassembled machine leaves no interior to measure. Checking
        // isRenderer keeps the contents from being drawn once for every controller.
        if (!controller.isRenderer() || logic == null || !controller.isMachineAssembled())
            return;
        HeatExchanger hx = logic.multiblock;
        // Interior corners relative to the controller; the payload's tank order is shell 0,
        // shell 1, gas 1.
        float x0 = hx.getMinInteriorX() - controller.getBlockPos().getX(), y0 = hx.getMinInteriorY() - controller.getBlockPos().getY(),
                z0 = hx.getMinInteriorZ() - controller.getBlockPos().getZ();
        // Each column is a third of the interior's x length, so an interior 6 blocks long gives
        // columns 2 blocks wide, starting at x0, x0 + 2 and x0 + 4.
        float width = hx.getInteriorLengthX() / 3f, height = hx.getInteriorLengthY(), depth = hx.getInteriorLengthZ();
        // A tank's index in this list is its column index i, so changing the order moves which
        // fluid is drawn in which column.
        List<Tank> tanks = List.of(hx.shellTanks.get(0), hx.shellTanks.get(1), logic.gasTanks.get(1));
        int light = hx.isExchangerOn ? LightTexture.FULL_BRIGHT : packedLight;
        for (int i = 0; i < tanks.size(); i++) {
            FluidStack fluid = tanks.get(i).getFluid();
            if (fluid.isEmpty())
                continue;
            // Capacity is floored at 1 so that a tank the payload has not sized yet cannot divide
            // by zero, and the ratio is capped so an overfull tank stops at the ceiling. Example:
            // 4000 of 16000 mB in an interior 4 blocks high gives a fill of 0.25, so the column's
            // top sits at y0 + 1.
            float fill = Math.min(1f, (float) fluid.getAmount() / Math.max(1, tanks.get(i).getCapacity()));
            // Every column runs the full interior depth along z and rises from the floor y0 to its
            // fill height.
            box(buffer.getBuffer(RenderType.translucent()), pose, x0 + i * width, y0, z0, x0 + (i + 1) * width, y0 + height * fill, z0 + depth,
                    IClientFluidTypeExtensions.of(fluid.getFluid()).getTintColor(fluid), light);
        }
    }

    /**
     * The six faces of a box, each facing out, in one colour.
     */
    static void box(VertexConsumer consumer, PoseStack pose, float x0, float y0, float z0, float x1, float y1, float z1, int color, int light) {
        // Each row lists four corners as x, y, z triples in entries 0 to 11, then the face normal
        // in entries 12 to 14. The rows are bottom, top, north, south, west, east, and the corner
        // order sets each face's winding.
        float[][] faces = {
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0}, {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, 0, 1, 0},
                {x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, 0, 0, -1}, {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0, 0, 1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, -1, 0, 0}, {x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, 1, 0, 0}};
        // Emits 24 vertices, four per face, which the translucent render type consumes as quads.
        // The corners take UVs (0,0), (1,0), (1,1), (0,1) in order, and the normal is transformed
        // by the same pose as the positions.
        for (float[] f : faces)
            for (int v = 0; v < 4; v++)
                consumer.addVertex(pose.last(), f[v * 3], f[v * 3 + 1], f[v * 3 + 2]).setColor(color).setUv(v == 1 || v == 2 ? 1 : 0, v >= 2 ? 1 : 0)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose.last(), f[12], f[13], f[14]);
    }
}
