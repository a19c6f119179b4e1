/*
 * Container menu for the irradiator. It has three machine slots (input 0, fuel 1, output 2), then
 * 27 player inventory slots and 9 hotbar slots, plus 25 integer data slots that mirror machine
 * state. On the server the data values are computed live from the block entity. On the client they
 * are a plain array filled by vanilla data-slot sync, and the accessor methods decode them. Button
 * clicks toggle redstone control, cycle the output mode or cycle per-face slot sorption, and
 * shift-click routes stacks between machine and player slots.
 */
package lach_01298.qmd.block.menu;

import lach_01298.qmd.block.entity.IrradiatorBlockEntity;
import lach_01298.qmd.config.IrradiatorConfig;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class IrradiatorMenu extends AbstractContainerMenu {
    /**
     * Menu slots 3..29 are the main inventory and 30..38 are the hotbar.
     */
    public static final int PLAYER_START = 3;
    private final IrradiatorBlockEntity tile;
    private final Player owner;
    private final ContainerData data;

    public IrradiatorMenu(int id, Inventory inventory, IrradiatorBlockEntity tile) {
        super(QMDMenus.IRRADIATOR.get(), id);
        this.tile = tile;
        this.owner = inventory.player;
        // The client gets a plain 25-value store that the sync fills in. The server gets a view
        // that recomputes each value from the tile every time it is read.
        this.data = owner.level().isClientSide ? new SimpleContainerData(25) : new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // Progress is stored in ten-thousandths of the target and clamped to 0..10000.
                    // A non-positive target yields 0 rather than dividing by it.
                    case 0 -> tile.target() <= 0 ? 0 : (int) Math.clamp(tile.progress() / tile.target() * 10_000.0, 0.0, 10_000.0);
                    case 1 -> tile.processing() ? 1 : 0;
                    case 2 -> tile.redstoneControl() ? 1 : 0;
                    case 3 -> tile.outputMode().ordinal();
                    // Ticks needed is ceil(target / speed). For example, target 200 at speed 1.5
                    // gives ceil(133.3) = 134. Speed is floored at 1e-12 so that zero does not
                    // divide, and the result is capped at Short.MAX_VALUE because vanilla syncs
                    // data slots as shorts.
                    case 22 -> (int) Math.min(Short.MAX_VALUE, Math.ceil(tile.target() / Math.max(0.000000000001, tile.speed())));
                    case 23 -> Math.min(Short.MAX_VALUE, IrradiatorConfig.FUEL_USAGE.get());
                    // Speed is sent in hundredths, so 1.5 is sent as 150, and speed() divides by
                    // 100.0 again.
                    case 24 -> (int) Math.min(Short.MAX_VALUE, tile.speed() * 100.0);
                    // Indices 4..21 hold the sorption of each face and slot, three slots per face
                    default -> {
                        // For example, index 11 gives raw 7, which is face ordinal 2 (NORTH) and
                        // slot 1.
                        int raw = index - 4;
                        yield tile.sorption(Direction.values()[raw / 3], raw % 3).ordinal();
                    }
                };
            }
            // Writes are ignored because every value is derived from the tile on read.
            @Override public void set(int index, int value) {}
            @Override public int getCount() { return 25; }
        };
        addDataSlots(data);
        addSlot(new SlotItemHandler(tile.inventory(), 0, 44, 54));
        addSlot(new SlotItemHandler(tile.inventory(), 1, 80, 21));
        // Players cannot place items into the output slot, but they can still take items out.
        addSlot(new SlotItemHandler(tile.inventory(), 2, 116, 54) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9..35 fill the three main rows. The hotbar (0..8) is added
                // last at y 142, which makes it menu slots 30..38.
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, 8 + column * 18, 142));
    }

    public IrradiatorMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, requireTile(inventory, buffer));
    }

    private static IrradiatorBlockEntity requireTile(Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        if (inventory.player.level().hasChunkAt(pos) && inventory.player.level().getBlockEntity(pos) instanceof IrradiatorBlockEntity tile) return tile;
        throw new IllegalStateException("Missing irradiator at " + pos);
    }

    public IrradiatorBlockEntity tile() { return tile; }
    /**
     * Multiplies before dividing to keep integer precision. For example, 2500 with width 24 gives
     * 6.
     */
    public int progressScaled(int width) { return data.get(0) * width / 10_000; }
    public int progressPercent() { return data.get(0) / 100; }
    public boolean processing() { return data.get(1) == 1; }
    public boolean redstoneControl() { return data.get(2) == 1; }
    /**
     * Clamping keeps the enum index in range even if a synced value is out of bounds.
     */
    public IrradiatorBlockEntity.OutputMode outputMode() { return IrradiatorBlockEntity.OutputMode.values()[Math.clamp(data.get(3), 0, 2)]; }
    /**
     * Uses the same layout as the server's default branch: 4 + face ordinal * 3 + slot.
     */
    public IrradiatorBlockEntity.Sorption sorption(Direction face, int slot) { return IrradiatorBlockEntity.Sorption.values()[Math.clamp(data.get(4 + face.ordinal() * 3 + slot), 0, 3)]; }
    public int processTicks() { return data.get(22); }
    public int fuelUsage() { return data.get(23); }
    public double speed() { return data.get(24) / 100.0; }

    @Override
    public boolean stillValid(Player player) {
        return player == owner && !tile.isRemoved() && tile.getLevel() == player.level()
                && player.level().hasChunkAt(tile.getBlockPos()) && player.level().getBlockEntity(tile.getBlockPos()) == tile
                && player.distanceToSqr(tile.getBlockPos().getCenter()) <= 64.0;
    }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // Only the server changes the tile, and only for the owner who has this menu open.
        if (player.level().isClientSide || player.containerMenu != this || !stillValid(player)) return false;
        if (button == 0) tile.toggleRedstoneControl();
        else if (button == 1) tile.cycleOutputMode();
        else if (button >= 10 && button < 28) {
            int raw = button - 10;
            tile.cycleSorption(Direction.values()[raw / 3], raw % 3);
        } else return false;
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (!stillValid(player) || index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot source = slots.get(index);
        if (!source.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = source.getItem();
        ItemStack original = stack.copy();
        if (index < PLAYER_START) {
            // Stacks taken from machine slots go to the player slots in reverse order, so the
            // hotbar fills first.
            if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) return ItemStack.EMPTY;
        } else if (tile.acceptsFuel(stack)) {
            if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
        } else if (tile.acceptsInput(stack)) {
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else if (index < 30) {
            if (!moveItemStackTo(stack, 30, slots.size(), false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, PLAYER_START, 30, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) source.setByPlayer(ItemStack.EMPTY);
        else source.setChanged();
        // If nothing moved, EMPTY tells the caller that the shift-click had no effect.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        source.onTake(player, stack);
        return original;
    }
}
