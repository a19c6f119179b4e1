/*
 * Binds the neutral containment kind to the shared chamber menu. It adds one input slot and one
 * output slot, which become slots 0 and 1.
 */
package lach_01298.qmd.block.menu.chamber;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class NeutralContainmentMenu extends AbstractChamberMenu {
    /**
     * panelHeight 177 is set apart from inventoryY 95, so the player rows still sit at 95 to 131.
     */
    public NeutralContainmentMenu(int id, Inventory inventory, AbstractChamberBlockEntity controller){super(QMDMenus.NEUTRAL_CONTAINMENT.get(),id,inventory,controller,177,95);}
    public NeutralContainmentMenu(int id, Inventory inventory, FriendlyByteBuf buffer){this(id,inventory,requireController(inventory.player,buffer,ChamberKind.NEUTRAL_CONTAINMENT));}
    @Override public ChamberKind kind(){return ChamberKind.NEUTRAL_CONTAINMENT;}
    /**
     * The input is at (59, 59) and the output at (101, 59). Shift-clicked player items go only to
     * the input.
     */
    @Override protected void addMachineSlots(){addItemSlots(59,101,59);}
}
