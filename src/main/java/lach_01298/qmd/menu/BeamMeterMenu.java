/*
 * Drives a slotless menu opened from a beam meter held in the player's hand. The server builds it
 * with the hand, hotbar slot and current reading and serializes them with writeOpeningData, and
 * the client rebuilds it through the buffer constructor. stillValid keeps the menu open only while
 * the same living player still holds a meter in that hand. sendAllDataToRemote pushes the current
 * reading to that player, and receiveReading replaces the stored reading.
 */
package lach_01298.qmd.menu;

import java.util.Objects;

import lach_01298.qmd.item.player.BeamMeterReading;
import lach_01298.qmd.item.player.BeamMeterStatePayload;
import lach_01298.qmd.registry.QMDItems;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BeamMeterMenu extends AbstractContainerMenu {
	public static final int OFFHAND_SLOT = -1;

	private final Player owner;
	private final InteractionHand hand;
	private final int slot;
	private BeamMeterReading reading;

	public BeamMeterMenu(final int id, final Inventory inventory, final InteractionHand hand, final int slot,
			final BeamMeterReading reading) {
		super(QMDMenus.BEAM_METER.get(), id);
		this.owner = inventory.player;
		this.hand = Objects.requireNonNull(hand, "hand");
		this.slot = slot;
		this.reading = Objects.requireNonNull(reading, "reading");
		// A main-hand meter must name a hotbar index from 0 to getSelectionSize() minus one, while
		// an offhand meter must carry the -1 marker instead.
		if (hand == InteractionHand.MAIN_HAND && (slot < 0 || slot >= Inventory.getSelectionSize()))
			throw new IllegalArgumentException("Invalid beam-meter hotbar slot " + slot);
		if (hand == InteractionHand.OFF_HAND && slot != OFFHAND_SLOT)
			throw new IllegalArgumentException("Offhand beam meters must use the offhand slot marker");
	}

	public BeamMeterMenu(final int id, final Inventory inventory, final FriendlyByteBuf buffer) {
		// Java evaluates arguments left to right, so the enum, varint and reading are read in the
		// same order writeOpeningData wrote them.
		this(id, inventory, buffer.readEnum(InteractionHand.class), buffer.readVarInt(),
				BeamMeterReading.STREAM_CODEC.decode(buffer));
	}

	public static void writeOpeningData(final FriendlyByteBuf buffer, final InteractionHand hand, final int slot,
			final BeamMeterReading reading) {
		buffer.writeEnum(hand);
		buffer.writeVarInt(slot);
		BeamMeterReading.STREAM_CODEC.encode(buffer, reading);
	}

	public InteractionHand hand() { return this.hand; }

	public int heldSlot() { return this.slot; }

	public BeamMeterReading reading() { return this.reading; }

	public void receiveReading(final BeamMeterReading reading) {
		this.reading = Objects.requireNonNull(reading, "reading");
	}

	@Override
	public boolean stillValid(Player player) {
		if (player != owner || !player.isAlive())
			return false;
		// Selecting another hotbar slot invalidates the menu, even if the new slot also holds a
		// meter.
		if (hand == InteractionHand.MAIN_HAND && player.getInventory().selected != slot)
			return false;
		return player.getItemInHand(hand).is(QMDItems.BEAM_METER.get());
	}

	@Override
	public void sendAllDataToRemote() {
		super.sendAllDataToRemote();
		// The payload goes only to the server-side owner while this is the open menu, and it
		// carries containerId so the client can match it to this menu.
		if (owner instanceof final ServerPlayer player && player.containerMenu == this && stillValid(player))
			PacketDistributor.sendToPlayer(player, new BeamMeterStatePayload(containerId, reading));
	}

	@Override
	public ItemStack quickMoveStack(final Player player, final int slot) {
		return ItemStack.EMPTY;
	}
}
