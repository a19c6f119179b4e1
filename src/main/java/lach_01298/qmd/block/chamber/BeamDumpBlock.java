/*
 * Chamber block for the BEAM_DUMP_CONTROLLER role, whose parts are backed by a BeamDumpBlockEntity
 * instead of the generic chamber block entity.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.block.entity.chamber.BeamDumpBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class BeamDumpBlock extends AbstractChamberBlock {
    /**
     * Used for direct construction; the package-private constructor serves
     * AbstractChamberBlock.create and the codec.
     */
    public BeamDumpBlock() {
        this(defaultProperties(ChamberPart.BEAM_DUMP_CONTROLLER));
    }

    BeamDumpBlock(BlockBehaviour.Properties properties) {
        super(ChamberPart.BEAM_DUMP_CONTROLLER, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BeamDumpBlockEntity(pos, state);
    }
}
