/*
 * Plain chamber block for every role without a controller subclass; all behaviour, block entity
 * included, comes from AbstractChamberBlock.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ChamberPartBlock extends AbstractChamberBlock {
    public ChamberPartBlock(ChamberPart role) {
        this(role, defaultProperties(role));
    }

    ChamberPartBlock(ChamberPart role, BlockBehaviour.Properties properties) {
        super(role, properties);
    }
}
