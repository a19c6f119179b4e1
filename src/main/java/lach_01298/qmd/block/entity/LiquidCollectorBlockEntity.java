/*
 * Liquid-kind fluid collector whose efficiency comes from a block scan around it.
 */
package lach_01298.qmd.block.entity;

import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Scans the 5x5x5 volume reaching down from the collector: 124 matching blocks give maximum efficiency. */
public final class LiquidCollectorBlockEntity extends FluidCollectorBlockEntity {
    public LiquidCollectorBlockEntity(BlockPos position, BlockState state) {
        super(QMDBlockEntities.LIQUID_COLLECTOR.get(), position, state, CollectorRecipe.Kind.LIQUID);
    }
    @Override protected double scanEfficiency(BlockState sampledBlock) {
        int matching = 0;
        // The collector's own position is excluded, which leaves the 124 positions of the box as
        // the divisor.
        for (BlockPos scanned : BlockPos.betweenClosed(worldPosition.offset(-2, -4, -2), worldPosition.offset(2, 0, 2)))
            if (!scanned.equals(worldPosition) && level.getBlockState(scanned).is(sampledBlock.getBlock())) matching++;
        // Efficiency ranges over 0–1, e.g. 62 matching blocks give 0.5.
        return matching / 124.0;
    }
}
