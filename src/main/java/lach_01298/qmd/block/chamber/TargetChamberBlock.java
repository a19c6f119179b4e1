/*
 * Chamber block for the TARGET_CONTROLLER role, whose block entity is a TargetChamberBlockEntity
 * rather than the generic chamber one.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.block.entity.chamber.TargetChamberBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class TargetChamberBlock extends AbstractChamberBlock {
    /**
     * Builds with that role's default properties; the package-private constructor takes properties
     * from AbstractChamberBlock.create or the codec.
     */
    public TargetChamberBlock() {
        this(defaultProperties(ChamberPart.TARGET_CONTROLLER));
    }

    TargetChamberBlock(BlockBehaviour.Properties properties) {
        super(ChamberPart.TARGET_CONTROLLER, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TargetChamberBlockEntity(pos, state);
    }
}
