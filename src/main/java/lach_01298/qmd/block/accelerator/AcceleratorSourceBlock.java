/*
 * Block for accelerator parts with the SOURCE role; it keeps all shared part behaviour and is
 * built opaque.
 */
package lach_01298.qmd.block.accelerator;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;

public final class AcceleratorSourceBlock extends AbstractAcceleratorBlock {

    public AcceleratorSourceBlock(
            final MultiblockPartBlock.MultiblockPartProperties<AcceleratorPartType> properties) {
        super(properties);
    }
}
