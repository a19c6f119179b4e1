/*
 * Chamber block for the CONTAINMENT_CONTROLLER role, whose block entity is a
 * NeutralContainmentBlockEntity rather than the generic chamber block entity.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.block.entity.chamber.NeutralContainmentBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class NeutralContainmentBlock extends AbstractChamberBlock {
    /**
     * Builds with that role's default properties; the package-private constructor takes properties
     * from AbstractChamberBlock.create or the codec.
     */
    public NeutralContainmentBlock() {
        this(defaultProperties(ChamberPart.CONTAINMENT_CONTROLLER));
    }

    NeutralContainmentBlock(BlockBehaviour.Properties properties) {
        super(ChamberPart.CONTAINMENT_CONTROLLER, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NeutralContainmentBlockEntity(pos, state);
    }
}
