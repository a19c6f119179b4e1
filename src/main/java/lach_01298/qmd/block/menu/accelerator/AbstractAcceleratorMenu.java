/*
 * Container menu shared by the accelerator part screens: it adds any machine slots first, then the
 * 27 main and 9 hotbar player slots, and keeps the client's view of the multiblock current through
 * an NBT snapshot. On the server, broadcastChanges builds the snapshot from the controller plus
 * the part's source tank, and sends an AcceleratorStatePayload only when the tag differs from the
 * one last sent. On the client, receiveSnapshot stores the incoming tag and snapshot() hands out
 * copies of it. clickMenuButton maps button numbers to controller changes after giving subclasses
 * first refusal through handlePartButton, and quickMoveStack moves stacks between the machine and
 * player slots.
 */
package lach_01298.qmd.block.menu.accelerator;

import lach_01298.qmd.block.accelerator.AbstractAcceleratorBlock;
import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.multiblock.accelerator.Accelerator;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;
import lach_01298.qmd.network.AcceleratorStatePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

public abstract class AbstractAcceleratorMenu extends AbstractContainerMenu {
    private final AbstractAcceleratorBlockEntity part;
    private final Player owner;
    /**
     * Number of leading slots backed by the part's item handler; quickMoveStack treats it as the
     * boundary between machine and player slots.
     */
    private final int machineSlots;
    private final IItemHandlerModifiable machineInventory;
    private final int inventoryX;
    private final int inventoryY;
    /**
     * Client-side copy of the last received state; it starts empty, so snapshot() on the client
     * returns an empty tag until the first payload arrives.
     */
    private CompoundTag snapshot = new CompoundTag();
    /**
     * Server-side tag last sent to the owner; it starts null, so the first comparison in
     * broadcastChanges fails and the first snapshot is always sent.
     */
    private CompoundTag lastSent;

    /** Reads the part position from the buffer; throws if no accelerator part is loaded there. */
    protected static AbstractAcceleratorBlockEntity require(Player player, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        // The loaded-chunk check comes before the lookup, so an unloaded position falls through to
        // the exception.
        if (player.level().hasChunkAt(pos)
                && player.level().getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity part)
            return part;
        throw new IllegalStateException("Missing accelerator part at " + pos);
    }

    protected AbstractAcceleratorMenu(MenuType<?> type, int id, Inventory inventory,
                                      AbstractAcceleratorBlockEntity part,
                                      int machineSlots, int inventoryX, int inventoryY) {
        super(type, id);
        this.part = part;
        this.owner = inventory.player;
        this.machineInventory = part.menuInventory();
        this.machineSlots = machineSlots;
        this.inventoryX = inventoryX;
        this.inventoryY = inventoryY;
        // Machine slots must be added before the player slots so they occupy indices 0 to
        // machineSlots-1; this runs before a subclass constructor body, so overrides may only use
        // fields assigned above.
        addMachineSlots();
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9,
                        inventoryX() + col * 18, inventoryY() + row * 18));
        // Hotbar indices 0 to 8 go 58 pixels below the grid's top, which is 4 pixels below where
        // the third row ends at 54.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inventory, col, inventoryX() + col * 18, inventoryY() + 58));
    }

    public boolean source() { return false; }
    public boolean spectrometer() { return false; }
    public final int inventoryX() { return inventoryX; }
    public final int inventoryY() { return inventoryY; }
    protected void addMachineSlots() {}

    /** Handles part-specific buttons; changes are broadcast after every accepted button. */
    protected boolean handlePartButton(int action) {
        return false;
    }

    /**
     * Adds slot `index` of the part's handler; `input` false blocks every placement, and `visible`
     * false makes the slot inactive so the screen skips it.
     */
    protected final void machineSlot(int index, int x, int y, boolean input, boolean visible) {
        addSlot(new SlotItemHandler(machineInventory, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return input && part.menuInventory().isItemValid(index, stack);
            }

            @Override
            public boolean isActive() {
                return visible;
            }
        });
    }

    public BlockPos pos() {
        return part.getBlockPos();
    }

    public AbstractAcceleratorBlockEntity part() {
        return part;
    }

    public CompoundTag snapshot() {
        // The client returns a copy so callers cannot change the stored tag; the server builds a
        // fresh tag on every call.
        return owner.level().isClientSide ? snapshot.copy() : currentSnapshot();
    }

    private CompoundTag currentSnapshot() {
        Accelerator acc = part.controller();
        // With no controller, this starts from an empty tag, so the source tank entries are still
        // present.
        CompoundTag tag = acc == null ? new CompoundTag() : acc.menuSnapshot(owner.registryAccess());
        tag.put("sourceTank", part.sourceFluid().writeToNBT(owner.registryAccess(), new CompoundTag()));
        tag.putInt("sourceTankCapacity", part.sourceFluid().getCapacity());
        return tag;
    }

    public void receiveSnapshot(CompoundTag tag) {
        this.snapshot = tag.copy();
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the player is the owner, that the same live block entity with the same
        // inventory is still at a loaded position in the player's level, and that the player is
        // within 8 blocks (64 is 8 squared) of the block's centre.
        return player == owner && !part.isRemoved()
                && part.menuInventory() == machineInventory
                && part.getLevel() == player.level()
                && player.level().hasChunkAt(pos())
                && player.level().getBlockEntity(pos()) == part
                && player.distanceToSqr(pos().getCenter()) <= 64;
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // Only a server player who has this menu open receives packets; on the client the owner is
        // not a ServerPlayer, so nothing is sent.
        if (owner instanceof ServerPlayer player && player.containerMenu == this && stillValid(player)) {
            CompoundTag tag = currentSnapshot();
            // If the tag is unchanged since the last send, no packet goes out on that call.
            if (!tag.equals(lastSent)) {
                PacketDistributor.sendToPlayer(player, new AcceleratorStatePayload(containerId, pos(), tag));
                lastSent = tag;
            }
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int action) {
        // Rejects client-side calls, other players and menus that are no longer open or valid.
        if (player != owner || player.containerMenu != this || !stillValid(player) || player.level().isClientSide)
            return false;
        // Subclass buttons take precedence, so a subclass that accepts one of the shared numbers
        // overrides the shared action.
        if (handlePartButton(action)) {
            broadcastChanges();
            return true;
        }

        Accelerator acc = part.controller();
        if (acc == null)
            return false;
        switch (action) {
            // -1 marks the value as unset. Traces: button 2 on -1 gives 5, button 1 on -1 gives
            // max(0, -6) = 0, and button 2 on 98 gives min(100, 103) = 100.
            case 0 -> acc.percentage = -1;
            case 1 -> acc.percentage = Math.max(0, acc.percentage - 5);
            case 2 -> acc.percentage = Math.min(100, acc.percentage < 0 ? 5 : acc.percentage + 5);
            case 3 -> {
                // Cycles the OUTPUT property on each beam port, then invalidates that port's
                // capabilities so cached lookups see the new state; the structure is rechecked
                // after all ports change.
                for (AbstractAcceleratorBlockEntity port : acc.parts(AcceleratorPartType.Role.BEAM_PORT)) {
                    player.level().setBlock(port.getBlockPos(), port.getBlockState().cycle(AbstractAcceleratorBlock.OUTPUT), Block.UPDATE_ALL);
                    port.invalidateCapabilities();
                }
                acc.checkIfMachineIsWhole();
            }
            case 4 -> acc.clearAllMaterial();
            case 10 -> acc.coolantInput.setFluid(FluidStack.EMPTY);
            case 11 -> acc.coolantOutput.setFluid(FluidStack.EMPTY);
            // Buttons 12 to 16 map to process tanks 0 to 4; for example, 14 clears
            // processFluids[2].
            case 12, 13, 14, 15, 16 -> acc.processFluids[action - 12].setFluid(FluidStack.EMPTY);
            default -> {
                return false;
            }
        }
        // The snapshot is sent straight away, so the clicking player sees the result of the
        // button.
        acc.markReferenceCoordForUpdate();
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // An out-of-range index or an invalid menu moves nothing.
        if (index < 0 || index >= slots.size() || !stillValid(player))
            return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem())
            return ItemStack.EMPTY;
        ItemStack present = slot.getItem(), original = present.copy();
        // Machine stacks go to the player slots starting from the end, so the hotbar fills first.
        // Player stacks may only go to the first min(2, machineSlots) machine slots; those slots'
        // mayPlace still applies, and with no machine slots nothing moves.
        if (index < machineSlots) {
            if (!moveItemStackTo(present, machineSlots, slots.size(), true))
                return ItemStack.EMPTY;
        } else if (machineSlots == 0 || !moveItemStackTo(present, 0, Math.min(2, machineSlots), false))
            return ItemStack.EMPTY;
        if (present.isEmpty())
            slot.setByPlayer(ItemStack.EMPTY);
        else
            slot.setChanged();
        // The pre-move copy is returned to signal that a move happened; each earlier exit returns
        // EMPTY.
        slot.onTake(player, present);
        return original;
    }
}
