/*
 * Controller block for the RING kind; it keeps all shared accelerator part behaviour unchanged and
 * is built opaque.
 */
package lach_01298.qmd.block.accelerator;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;

public final class RingAcceleratorBlock extends AbstractAcceleratorBlock {

    public RingAcceleratorBlock(
            final MultiblockPartBlock.MultiblockPartProperties<AcceleratorPartType> properties) {
        super(properties);
    }
}
