// Stand-in for ZeroCore's AbstractCuboidMultiblockPart: a part that knows its position (face, frame, interior) in a cuboid machine.
package it.zerono.mods.zerocore.lib.multiblock.cuboid;

import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockPart;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractCuboidMultiblockPart<C extends AbstractCuboidMultiblockController<C>> extends AbstractMultiblockPart<C> {
    private PartPosition position = PartPosition.Unknown;

    protected AbstractCuboidMultiblockPart(BlockEntityType<?> type, BlockPos position, BlockState state) { super(type, position, state); }

    /** Position found by the last validation of the machine (Unknown before). */
    public PartPosition getPartPosition() { return position; }

    void setPartPosition(PartPosition position) { this.position = position; }

    /** Whether this part may sit at {@code position}; may report a reason through the validator. */
    public abstract boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator);

    @Override public void onPreMachineAssembled(C controller) {
        super.onPreMachineAssembled(controller);
        if (controller.getMinimumCoord().isPresent() && controller.getMaximumCoord().isPresent())
            position = PartPosition.of(getBlockPos(), controller.getMinimumCoord().get(), controller.getMaximumCoord().get());
    }
}
