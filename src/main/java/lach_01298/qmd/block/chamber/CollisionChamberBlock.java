/*
 * Chamber block for the COLLISION_CONTROLLER role, whose block entity is a
 * CollisionChamberBlockEntity rather than the generic one.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.block.entity.chamber.CollisionChamberBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class CollisionChamberBlock extends AbstractChamberBlock {
    /**
     * Builds with that role's default properties; the package-private constructor takes properties
     * from AbstractChamberBlock.create or the codec.
     */
    public CollisionChamberBlock() {
        this(defaultProperties(ChamberPart.COLLISION_CONTROLLER));
    }

    CollisionChamberBlock(BlockBehaviour.Properties properties) {
        super(ChamberPart.COLLISION_CONTROLLER, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CollisionChamberBlockEntity(pos, state);
    }
}
