/*
 * The factory creates this entity for every role that is neither source nor controller; it adds
 * nothing, so it keeps the base menu and all base storage and capability routing.
 */
package lach_01298.qmd.block.entity.accelerator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class AcceleratorComponentBlockEntity extends AbstractAcceleratorBlockEntity {

    public AcceleratorComponentBlockEntity(BlockPos pos, BlockState state) {

        super(pos, state);
    }
}
