/*
 * Shared container menu for a chamber controller. A subclass hook adds any machine slots first,
 * then 27 main-inventory and 9 hotbar slots follow, so machine slots always sit below index
 * machineSlots. Server-side button clicks toggle, rotate, clear or move fluid between the carried
 * item and the controller's tanks. Opening, each successful action and a full resync all call
 * controller.syncOpenMenus().
 */
package lach_01298.qmd.block.menu.chamber;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.recipe.chamber.ChamberKind;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidActionResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.items.SlotItemHandler;

public abstract class AbstractChamberMenu extends AbstractContainerMenu {
    private final AbstractChamberBlockEntity controller;
    private final Player owner;
    /**
     * Number of slots added by addMachineSlots; the player slots start at this index, and
     * quickMoveStack's ranges depend on it.
     */
    private final int machineSlots;
    private final int panelHeight;
    private final int inventoryY;
    protected AbstractChamberMenu(MenuType<?> type, int id, Inventory inventory, AbstractChamberBlockEntity controller, int panelHeight, int inventoryY) {
        super(type, id);
        this.controller = controller; this.owner = inventory.player; this.panelHeight = panelHeight; this.inventoryY = inventoryY;
        // addMachineSlots runs inside the superclass constructor, before subclass fields are set,
        // so overrides can use only constants and the controller.
        addMachineSlots(); machineSlots = slots.size();
        // Inventory indices 9 to 35 are laid out in rows 18 pixels apart; with inventoryY 95 the
        // rows sit at y 95, 113 and 131, and the hotbar sits at 153.
        for (int y=0;y<3;y++) for (int x=0;x<9;x++) addSlot(new Slot(inventory,x+y*9+9,8+x*18,inventoryY+y*18));
        for (int x=0;x<9;x++) addSlot(new Slot(inventory,x,8+x*18,inventoryY+58));
        if (!inventory.player.level().isClientSide) controller.syncOpenMenus();
    }

    public abstract ChamberKind kind();
    protected void addMachineSlots() {}
    protected final void addItemSlots(int inputX, int outputX, int y) {
        addSlot(new SlotItemHandler(controller.inventory(),0,inputX,y));
        // The output slot refuses insertion, so items can only be taken out of it.
        addSlot(new SlotItemHandler(controller.inventory(),1,outputX,y){@Override public boolean mayPlace(ItemStack stack){return false;}});
    }

    protected static AbstractChamberBlockEntity requireController(Player player, FriendlyByteBuf buffer, ChamberKind kind) {
        BlockPos pos = buffer.readBlockPos();
        // The chunk must be loaded and hold a chamber of the requested kind; any other case throws
        // rather than returning null.
        if (player.level().hasChunkAt(pos) && player.level().getBlockEntity(pos) instanceof AbstractChamberBlockEntity part && part.role().kind == kind) return part;
        throw new IllegalStateException("Missing " + kind.id() + " controller at " + pos);
    }
    public final AbstractChamberBlockEntity controller(){return controller;} public final int panelHeight(){return panelHeight;} public final int inventoryY(){return inventoryY;}
    /**
     * 64 is eight blocks squared. The menu also closes if the block entity at the position is
     * replaced or removed, or if a player other than the opener uses it.
     */
    @Override public boolean stillValid(Player player){return owner == player && !controller.isRemoved() && controller.getLevel() == player.level() && player.level().hasChunkAt(controller.getBlockPos()) && player.level().getBlockEntity(controller.getBlockPos())==controller && player.distanceToSqr(controller.getBlockPos().getCenter())<=64;}
    private int tankCount(){return controller.vacuum()==null?2:controller.vacuum().tankCount();}
    // Button ids: 0 toggle, 1 rotate outputs, 2..9 fill/empty tank with carried item, 10 clear material, 11+ dump tank
    @Override public boolean clickMenuButton(Player player,int id){
        if(!stillValid(player)||player.containerMenu!=this||player.level().isClientSide)return false;
        // Dump ids are bounded by tankCount: with two tanks only 11 and 12 act, and 13 returns
        // false.
        if(id==0)controller.toggleEnabled(); else if(id==1)controller.rotateOutputs(); else if(id==10)controller.clearAllMaterial(); else if(id>=11&&id<11+tankCount()){controller.tank(id-11).setFluid(FluidStack.EMPTY);controller.setChanged();} else if(id>=2&&id<10&&getCarried().getCount()==1){
            // Filling or emptying needs exactly one carried item. With no vacuum part, only tank 0
            // is an input. Input tanks drain fluid from the item, and other tanks pour into it.
            int i=id-2; if(i>=tankCount())return false; boolean input=controller.vacuum()==null?i==0:controller.vacuum().inputTank(i);
            FluidActionResult result=input?FluidUtil.tryEmptyContainer(getCarried(),controller.tank(i),Integer.MAX_VALUE,player,true):FluidUtil.tryFillContainer(getCarried(),controller.tank(i),Integer.MAX_VALUE,player,true);
            // A failed transfer returns false without syncing; the carried stack is replaced only
            // on success.
            if(!result.isSuccess())return false;setCarried(result.getResult());controller.setChanged();
        } else return false;
        controller.syncOpenMenus();return true;
    }
    @Override public void sendAllDataToRemote(){super.sendAllDataToRemote();controller.syncOpenMenus();}
    @Override public ItemStack quickMoveStack(Player player,int index){if(!stillValid(player)||index<0||index>=slots.size())return ItemStack.EMPTY;Slot slot=slots.get(index);if(!slot.hasItem())return ItemStack.EMPTY;ItemStack stack=slot.getItem(),original=stack.copy();
        // From a machine slot, a stack goes to the player slots, searched from the end. From a
        // player slot, it goes only to slot 0, the input. With no machine slots, stacks move
        // between the main inventory and the hotbar.
        if(index<machineSlots){if(!moveItemStackTo(stack,machineSlots,slots.size(),true))return ItemStack.EMPTY;} else if(machineSlots>0){if(!moveItemStackTo(stack,0,1,false))return ItemStack.EMPTY;}
        else if(index<machineSlots+27){if(!moveItemStackTo(stack,machineSlots+27,slots.size(),false))return ItemStack.EMPTY;} else if(!moveItemStackTo(stack,machineSlots,machineSlots+27,false))return ItemStack.EMPTY;
        if(stack.isEmpty())slot.setByPlayer(ItemStack.EMPTY);else slot.setChanged();slot.onTake(player,stack);return original;}
}
