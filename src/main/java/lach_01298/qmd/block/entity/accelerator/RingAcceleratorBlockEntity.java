package lach_01298.qmd.block.entity.accelerator;

import lach_01298.qmd.block.menu.accelerator.RingAcceleratorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The factory creates this entity for controllers of the ring kind; all storage and capabilities
 * are inherited unchanged from the base class.
 */
public final class RingAcceleratorBlockEntity extends AbstractAcceleratorBlockEntity {

    public RingAcceleratorBlockEntity(BlockPos pos, BlockState state) {

        super(pos, state);
    }

    /**
     * This is the only override: the GUI opened on this controller is the ring accelerator menu
     * rather than the base part menu.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {

        return new RingAcceleratorMenu(id, inventory, this);
    }
}
