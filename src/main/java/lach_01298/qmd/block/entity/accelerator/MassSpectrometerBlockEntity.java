package lach_01298.qmd.block.entity.accelerator;

import lach_01298.qmd.block.menu.accelerator.MassSpectrometerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The factory creates this entity for controllers of the spectrometer kind; itemCapability exposes
 * its inherited six-slot inventory directly.
 */
public final class MassSpectrometerBlockEntity extends AbstractAcceleratorBlockEntity {

    public MassSpectrometerBlockEntity(BlockPos pos, BlockState state) {

        super(pos, state);
    }

    /**
     * This is the only override: the GUI opened on this controller is the mass spectrometer menu
     * rather than the base part menu.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {

        return new MassSpectrometerMenu(id, inventory, this);
    }
}
