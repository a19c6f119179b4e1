/*
 * Binds the target chamber kind to the shared chamber menu, with an input slot and an extract-only
 * output slot as slots 0 and 1.
 */
package lach_01298.qmd.block.menu.chamber;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class TargetChamberMenu extends AbstractChamberMenu {
    /**
     * inventoryY 118 puts the player rows at 118, 136 and 154, and the hotbar at 176.
     */
    public TargetChamberMenu(int id, Inventory inventory, AbstractChamberBlockEntity controller){super(QMDMenus.TARGET_CHAMBER.get(),id,inventory,controller,200,118);}
    public TargetChamberMenu(int id, Inventory inventory, FriendlyByteBuf buffer){this(id,inventory,requireController(inventory.player,buffer,ChamberKind.TARGET_CHAMBER));}
    @Override public ChamberKind kind(){return ChamberKind.TARGET_CHAMBER;}
    /**
     * The input is at (53, 38) and the output at (94, 38), on the same row.
     */
    @Override protected void addMachineSlots(){addItemSlots(53,94,38);}
}
