/*
 * Menu for a plain accelerator part: it has no machine slots and draws the player inventory from
 * (18, 115). The buffer constructor resolves the part from the position written into the opening
 * packet.
 */
package lach_01298.qmd.block.menu.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class AcceleratorPartMenu extends AbstractAcceleratorMenu {
    public AcceleratorPartMenu(int id, Inventory inventory, AbstractAcceleratorBlockEntity part) {
        super(QMDMenus.ACCELERATOR_PART.get(), id, inventory, part, 0, 18, 115);
    }

    public AcceleratorPartMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, require(inventory.player, buffer));
    }
}
