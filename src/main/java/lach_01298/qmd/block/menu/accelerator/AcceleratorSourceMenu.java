/*
 * Menu for a beam source: it has two input slots, draws the player inventory from (8, 84) and
 * reports source() as true.
 */
package lach_01298.qmd.block.menu.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;

public final class AcceleratorSourceMenu extends AbstractAcceleratorMenu {
    public AcceleratorSourceMenu(int id, Inventory inventory, AbstractAcceleratorBlockEntity part) {
        super(QMDMenus.ACCELERATOR_SOURCE.get(), id, inventory, part, 2, 8, 84);
    }

    public AcceleratorSourceMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, require(inventory.player, buffer));
    }

    @Override
    public boolean source() {
        return true;
    }

    @Override
    protected void addMachineSlots() {
        // Both slots accept input, so a shift-click from the player inventory can fill either one.
        machineSlot(0, 71, 26, true, true);
        machineSlot(1, 89, 26, true, true);
    }

    @Override
    protected boolean handlePartButton(int action) {
        // Button 20 empties the part's source tank and marks the block entity changed; any other
        // number falls through to the shared buttons.
        if (action != 20)
            return false;
        part().sourceFluid().setFluid(FluidStack.EMPTY);
        part().setChanged();
        return true;
    }
}
