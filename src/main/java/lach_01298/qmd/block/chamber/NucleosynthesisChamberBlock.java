/*
 * Chamber block for the NUCLEOSYNTHESIS_CONTROLLER role, whose block entity is a
 * NucleosynthesisChamberBlockEntity rather than the generic chamber block entity created by the
 * base class.
 */
package lach_01298.qmd.block.chamber;

import lach_01298.qmd.block.entity.chamber.NucleosynthesisChamberBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class NucleosynthesisChamberBlock extends AbstractChamberBlock {
    /**
     * Builds with that role's default properties; the package-private constructor takes properties
     * from AbstractChamberBlock.create or the codec.
     */
    public NucleosynthesisChamberBlock() {
        this(defaultProperties(ChamberPart.NUCLEOSYNTHESIS_CONTROLLER));
    }

    NucleosynthesisChamberBlock(BlockBehaviour.Properties properties) {
        super(ChamberPart.NUCLEOSYNTHESIS_CONTROLLER, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NucleosynthesisChamberBlockEntity(pos, state);
    }
}
