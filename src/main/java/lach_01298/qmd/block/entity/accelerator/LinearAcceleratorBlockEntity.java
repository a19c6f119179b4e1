package lach_01298.qmd.block.entity.accelerator;

import lach_01298.qmd.block.menu.accelerator.LinearAcceleratorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The factory creates this entity for controllers of the linear kind; all storage and capabilities
 * are inherited unchanged from the base class.
 */
public final class LinearAcceleratorBlockEntity extends AbstractAcceleratorBlockEntity {

    public LinearAcceleratorBlockEntity(BlockPos pos, BlockState state) {

        super(pos, state);
    }

    /**
     * This is the only override: the GUI opened on this linear controller is the linear
     * accelerator menu rather than the base part menu.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {

        return new LinearAcceleratorMenu(id, inventory, this);
    }
}
