/*
 * Computes how well an atmosphere collector can draw air by checking the box two blocks out on
 * each horizontal side and from the collector's own layer up four layers. scanEfficiency ignores
 * the sampled block it is handed and calls isOcclusive for the 124 other positions in that box. It
 * returns one minus the blocked fraction. isOcclusive first lets through a fixed set of
 * plant-like, replaceable or decorative blocks, then treats full solid blocks as blocking, and
 * then applies a second list of exemptions before its motion, glass, ice and end-rod checks.
 */
package lach_01298.qmd.block.entity;

import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.EndRodBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.common.Tags;

/**
 * An open-air atmosphere intake. Its throughput is the fraction of the 5x5x5 volume above and around it
 * (excluding the collector itself) that is not occlusive — any occlusive neighbouring block cuts the intake
 * proportionally, down to a dead collector when fully buried.
 */
public final class AtmosphereCollectorBlockEntity extends FluidCollectorBlockEntity {

    public AtmosphereCollectorBlockEntity(BlockPos pos, BlockState state) {
        // Binds this collector to the ATMOSPHERE recipe kind of the shared fluid collector base.
        super(QMDBlockEntities.ATMOSPHERE_COLLECTOR.get(), pos, state, CollectorRecipe.Kind.ATMOSPHERE);
    }

    @Override
    protected double scanEfficiency(BlockState sampledBlock) {
        int occlusive = 0;
        // betweenClosed includes both corners, so this covers 5 x 5 x 5 = 125 positions, starting
        // at the collector's own y level and rising four layers.
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-2, 0, -2), worldPosition.offset(2, 4, 2))) {
            // Skipping the collector's own position leaves exactly 124 positions, which matches
            // the divisor below.
            if (pos.equals(worldPosition)) continue;
            if (isOcclusive(level.getBlockState(pos), pos)) occlusive++;
        }
        // The 124.0 literal makes this a floating-point division. For example, 31 blocking blocks
        // give 1 - 31/124 = 0.75, and all 124 give 0.0.
        return 1.0 - occlusive / 124.0;
    }

    /** What counts as blocking an open-air intake; foliage, doors, ladders, pressure plates, moving pistons and cakes never do. */
    public boolean isOcclusive(BlockState occupant, BlockPos pos) {
        // This exemption list is checked before the solid-render test, so full cubes such as
        // melons and pumpkins, and anything with the plant map colour, never count even though
        // they render solid.
        if (occupant.isAir()
                || occupant.canBeReplaced()
                || occupant.is(BlockTags.LEAVES)
                || occupant.getMapColor(level, pos) == MapColor.PLANT
                || occupant.getBlock() instanceof BushBlock
                || occupant.getBlock() instanceof CocoaBlock
                || occupant.is(Blocks.PUMPKIN)
                || occupant.is(Blocks.CARVED_PUMPKIN)
                || occupant.is(Blocks.JACK_O_LANTERN)
                || occupant.is(Blocks.MELON)
                || occupant.is(Blocks.DRAGON_EGG)
                || occupant.is(Blocks.CHORUS_PLANT)
                || occupant.is(Blocks.CHORUS_FLOWER)
                || occupant.is(Blocks.STRUCTURE_VOID)) {
            return false;
        }
        // Any other block that renders as a full solid counts straight away.
        if (occupant.isSolidRender(level, pos)) return true;
        // Doors, trapdoors, ladders, pressure plates, moving pistons and cakes are excluded here
        // even when they block motion. Anything else counts if it blocks motion, is glass or a
        // glass pane, is ice or frosted ice, or is an end rod.
        return (occupant.is(BlockTags.DOORS)
                || occupant.is(BlockTags.TRAPDOORS)
                || occupant.getBlock() instanceof LadderBlock
                || occupant.getBlock() instanceof BasePressurePlateBlock
                || occupant.getBlock() instanceof MovingPistonBlock
                || occupant.getBlock() instanceof CakeBlock)
                ? false
                : occupant.blocksMotion()
                || occupant.is(Tags.Blocks.GLASS_BLOCKS)
                || occupant.is(Tags.Blocks.GLASS_PANES)
                || occupant.is(Blocks.ICE)
                || occupant.is(Blocks.FROSTED_ICE)
                || occupant.getBlock() instanceof EndRodBlock;
    }
}
