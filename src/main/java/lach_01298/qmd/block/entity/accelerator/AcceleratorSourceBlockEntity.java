/*
 * The factory creates this block entity for source-role parts, and it differs from the base class
 * only in the GUI it opens.
 */
package lach_01298.qmd.block.entity.accelerator;

import lach_01298.qmd.block.menu.accelerator.AcceleratorSourceMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public final class AcceleratorSourceBlockEntity extends AbstractAcceleratorBlockEntity {

    public AcceleratorSourceBlockEntity(BlockPos pos, BlockState state) {

        super(pos, state);
    }

    /**
     * Opens the source menu instead of the base part menu; slot and tank routing still comes from
     * the base class's menuInventory and sourceFluid.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {

        return new AcceleratorSourceMenu(id, inventory, this);
    }
}
