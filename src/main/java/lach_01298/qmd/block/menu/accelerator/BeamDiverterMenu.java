/*
 * Menu for a beam diverter with no machine slots and the player inventory at (18, 115), openable
 * from a buffer that carries the part's position.
 */
package lach_01298.qmd.block.menu.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class BeamDiverterMenu extends AbstractAcceleratorMenu {
    public BeamDiverterMenu(int id, Inventory inventory, AbstractAcceleratorBlockEntity part) {
        super(QMDMenus.BEAM_DIVERTER.get(), id, inventory, part, 0, 18, 115);
    }

    public BeamDiverterMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, require(inventory.player, buffer));
    }
}
