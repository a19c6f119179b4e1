// Stand-in for Minecraft's AbstractContainerMenu: slots, synced data slots, the carried stack, clicks and change broadcasting.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	@Nullable private final MenuType<?> menuType;
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final List<ItemStack> remoteSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack remoteCarried = ItemStack.EMPTY;
	@Nullable private ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slots.add(slot);
		remoteSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot dataSlot) {
		dataSlots.add(dataSlot);
		return dataSlot;
	}

	protected void addDataSlots(ContainerData data) {
		for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
	}

	public Slot getSlot(int index) { return slots.get(index); }

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public boolean clickMenuButton(Player player, int id) { return false; }

	public ItemStack getCarried() { return carried; }

	public void setCarried(ItemStack stack) { carried = stack; }

	/** Installs the receiver of changes and sends it everything at once. */
	public void setSynchronizer(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
		sendAllDataToRemote();
	}

	public void sendAllDataToRemote() {
		for (int i = 0; i < slots.size(); i++) remoteSlots.set(i, slots.get(i).getItem().copy());
		remoteCarried = carried.copy();
		int[] data = new int[dataSlots.size()];
		for (int i = 0; i < data.length; i++) {
			dataSlots.get(i).checkAndClearUpdateFlag();
			data[i] = dataSlots.get(i).get();
		}
		if (synchronizer != null) synchronizer.sendInitialData(this, List.copyOf(remoteSlots), remoteCarried.copy(), data);
	}

	/** Sends every slot, the carried stack and every data slot that changed since the last send. */
	public void broadcastChanges() {
		// Unlike Minecraft, no slot or data listeners are told of changes; only the synchronizer
		// is.
		for (int i = 0; i < slots.size(); i++) {
			ItemStack stack = slots.get(i).getItem();
			if (!ItemStack.matches(remoteSlots.get(i), stack)) {
				ItemStack copy = stack.copy();
				remoteSlots.set(i, copy);
				if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.copy());
			}
		}
		if (!ItemStack.matches(carried, remoteCarried)) {
			remoteCarried = carried.copy();
			if (synchronizer != null) synchronizer.sendCarriedChange(this, remoteCarried.copy());
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			DataSlot dataSlot = dataSlots.get(i);
			// A data slot is sent only when its own flag is set; Minecraft also sends it whenever
			// the value differs from the last one sent.
			if (dataSlot.checkAndClearUpdateFlag() && synchronizer != null) synchronizer.sendDataChange(this, i, dataSlot.get());
		}
	}

	/** Client side: a synced data value arrives. */
	public void setData(int id, int value) { dataSlots.get(id).set(value); }

	/** Left (button 0) or right (1) pickup, or shift-click (QUICK_MOVE, repeated while the slot keeps the same item). */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		// Only QUICK_MOVE and PICKUP do anything here; Minecraft also handles swap, clone, throw,
		// quick-craft and pickup-all clicks, and lets items such as bundles override a pickup.
		if (clickType == ClickType.QUICK_MOVE) {
			if (slotId < 0) return;
			Slot slot = slots.get(slotId);
			if (!slot.mayPickup(player)) return;
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
		} else if (clickType == ClickType.PICKUP) {
			if (slotId == SLOT_CLICKED_OUTSIDE) {
				if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
				if (button == 0) carried = ItemStack.EMPTY;
				return;
			}
			if (slotId < 0) return;
			Slot slot = slots.get(slotId);
			ItemStack inSlot = slot.getItem();
			ItemStack held = carried;
			if (inSlot.isEmpty()) {
				if (!held.isEmpty()) setCarried(slot.safeInsert(held, button == 0 ? held.getCount() : 1));
			} else if (slot.mayPickup(player)) {
				if (held.isEmpty()) {
					slot.tryRemove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(taken -> {
						setCarried(taken);
						slot.onTake(player, taken);
					});
				} else if (slot.mayPlace(held)) {
					if (ItemStack.isSameItemSameComponents(inSlot, held)) setCarried(slot.safeInsert(held, button == 0 ? held.getCount() : 1));
					else if (held.getCount() <= slot.getMaxStackSize(held)) {
						setCarried(inSlot);
						slot.setByPlayer(held);
					}
				} else if (ItemStack.isSameItemSameComponents(inSlot, held)) {
					slot.tryRemove(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player).ifPresent(taken -> {
						held.grow(taken.getCount());
						slot.onTake(player, taken);
					});
				}
			}
			slot.setChanged();
		}
	}

	/** On close: the carried stack goes back to the player's inventory (or is dropped). */
	public void removed(Player player) {
		// Unlike Minecraft, a player who has disconnected still gets the stack put back rather
		// than dropped.
		if (!player.level().isClientSide && !carried.isEmpty()) {
			if (player.isAlive()) player.getInventory().placeItemBackInInventory(carried);
			else player.drop(carried, false);
			carried = ItemStack.EMPTY;
		}
	}

	/** Merges the stack into the slots [start, end) (from the end when reverse), first onto equal stacks, then into one empty slot. */
	protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean moved = false;
		int i = reverseDirection ? endIndex - 1 : startIndex;
		if (stack.isStackable()) {
			while (!stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex)) {
				Slot slot = slots.get(i);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int total = target.getCount() + stack.getCount();
					int max = slot.getMaxStackSize(target);
					if (total <= max) {
						stack.setCount(0);
						target.setCount(total);
						slot.setChanged();
						moved = true;
					} else if (target.getCount() < max) {
						stack.shrink(max - target.getCount());
						target.setCount(max);
						slot.setChanged();
						moved = true;
					}
				}
				i += reverseDirection ? -1 : 1;
			}
		}
		if (!stack.isEmpty()) {
			i = reverseDirection ? endIndex - 1 : startIndex;
			while (reverseDirection ? i >= startIndex : i < endIndex) {
				Slot slot = slots.get(i);
				if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
					slot.setChanged();
					moved = true;
					break;
				}
				i += reverseDirection ? -1 : 1;
			}
		}
		return moved;
	}
}
