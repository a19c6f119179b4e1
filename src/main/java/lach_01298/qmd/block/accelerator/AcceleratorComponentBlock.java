/*
 * Block for accelerator parts whose role is neither source nor controller; the factory makes it
 * transparent only for glass parts.
 */
package lach_01298.qmd.block.accelerator;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;

public final class AcceleratorComponentBlock extends AbstractAcceleratorBlock {

    public AcceleratorComponentBlock(
            final MultiblockPartBlock.MultiblockPartProperties<AcceleratorPartType> properties,
            final boolean transparent) {
        super(properties, transparent);
    }
}
