/*
 * Chamber block for the DECAY_CONTROLLER role, whose block entity is a DecayChamberBlockEntity
 * rather than the generic chamber one.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.block.entity.chamber.DecayChamberBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class DecayChamberBlock extends AbstractChamberBlock {
    /**
     * Builds with that role's default properties; the package-private constructor takes properties
     * from AbstractChamberBlock.create or the codec.
     */
    public DecayChamberBlock() {
        this(defaultProperties(ChamberPart.DECAY_CONTROLLER));
    }

    DecayChamberBlock(BlockBehaviour.Properties properties) {
        super(ChamberPart.DECAY_CONTROLLER, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DecayChamberBlockEntity(pos, state);
    }
}
