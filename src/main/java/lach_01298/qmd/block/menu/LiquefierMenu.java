/*
 * Menu for a liquefier multiblock controller. It has no item slots, and all screen data travels in
 * a LiquefierStatePayload. On the server, state() builds a fresh snapshot from the controller's
 * liquefier, and both broadcastChanges and sendAllDataToRemote push it to the owner. On the
 * client, receiveState stores the latest snapshot, which state() then returns. Button 0 clears all
 * material in the multiblock.
 */
package lach_01298.qmd.block.menu;

import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.network.LiquefierStatePayload;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class LiquefierMenu extends AbstractContainerMenu {
    private final LiquefierControllerBlockEntity controller;
    private final Player owner;
    /**
     * Client-side copy, which stays empty until the first payload arrives.
     */
    private LiquefierStatePayload.State state = LiquefierStatePayload.State.empty();

    public LiquefierMenu(int id, Inventory inventory, LiquefierControllerBlockEntity controller) {
        super(QMDMenus.LIQUEFIER.get(), id);
        this.controller = controller;
        owner = inventory.player;
    }

    public LiquefierMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        this(id, inventory, requireController(inventory.player, buf.readBlockPos()));
    }

    private static LiquefierControllerBlockEntity requireController(Player player, BlockPos pos) {
        if (player.level().hasChunkAt(pos) && player.level().getBlockEntity(pos) instanceof LiquefierControllerBlockEntity controller) return controller;
        throw new IllegalStateException("Missing liquefier controller at " + pos);
    }

    public BlockPos getBlockPos() { return controller.getBlockPos(); }

    public LiquefierStatePayload.State state() {
        // On the server, a controller with no liquefier yields an empty snapshot instead of
        // failing.
        return owner.level().isClientSide ? state :
                controller.liquefier() == null ? LiquefierStatePayload.State.empty() : LiquefierStatePayload.State.from(controller.liquefier());
    }

    public void receiveState(LiquefierStatePayload.State state) { this.state = state; }

    @Override
    public boolean stillValid(Player player) {
        // Also requires the multiblock to be assembled, so the menu closes once the structure
        // breaks.
        return player == owner && !controller.isRemoved() && controller.getLevel() == player.level()
                && player.level().hasChunkAt(getBlockPos()) && player.level().getBlockEntity(getBlockPos()) == controller
                && controller.isMachineAssembled() && player.distanceToSqr(getBlockPos().getCenter()) <= 64.0;
    }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // Only button 0 is handled, and only on the server for the owner who has this menu open.
        if (button != 0 || player.level().isClientSide || player.containerMenu != this || !stillValid(player)) return false;
        controller.getMultiblockController().ifPresent(multiblock -> {
            multiblock.clearAllMaterial();
            // Marks the tile dirty so that the cleared material gets saved.
            controller.markTileDirty();
        });
        // Pushes the cleared state to the screen at once.
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        sendState();
    }

    @Override
    public void sendAllDataToRemote() {
        super.sendAllDataToRemote();
        sendState();
    }

    private void sendState() {
        // No last-sent comparison is made, so every broadcastChanges call sends a payload.
        if (owner instanceof ServerPlayer player && player.containerMenu == this && stillValid(player))
            PacketDistributor.sendToPlayer(player, new LiquefierStatePayload(containerId, getBlockPos(), state()));
    }
}
