// Stand-in for NeoForge's FluidUtil: moving fluid between handlers, and filling/emptying held containers (buckets, cells) against a tank.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

public final class FluidUtil {
	private FluidUtil() {
	}

	/** The fluid handler of one item of the stack (a copy of count 1). */
	public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
		return Optional.ofNullable(stack.copyWithCount(1).getCapability(Capabilities.FluidHandler.ITEM));
	}

	public static Optional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, @Nullable Direction side) {
		return Optional.ofNullable(level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side));
	}

	/** The block's tank first fills the held container; failing that, the container empties into the tank. */
	public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, @Nullable Direction side) {
		return getFluidHandler(level, pos, side).map(handler -> interactWithFluidHandler(player, hand, handler)).orElse(false);
	}

	public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
		ItemStack held = player.getItemInHand(hand);
		if (held.isEmpty()) return false;
		FluidActionResult result = tryFillContainerAndStow(held, handler, Integer.MAX_VALUE, player);
		if (!result.isSuccess()) result = tryEmptyContainerAndStow(held, handler, Integer.MAX_VALUE, player);
		if (!result.isSuccess()) return false;
		player.setItemInHand(hand, result.getResult());
		return true;
	}

	/** Fills one container of the stack from source; a filled container split off a larger stack goes to the player's inventory. */
	public static FluidActionResult tryFillContainerAndStow(ItemStack container, IFluidHandler source, int maxAmount, @Nullable Player player) {
		return stow(container, tryFillContainer(container, source, maxAmount, player, true), player);
	}

	public static FluidActionResult tryEmptyContainerAndStow(ItemStack container, IFluidHandler destination, int maxAmount, @Nullable Player player) {
		return stow(container, tryEmptyContainer(container, destination, maxAmount, player, true), player);
	}

	private static FluidActionResult stow(ItemStack container, FluidActionResult single, @Nullable Player player) {
		// There is no creative-mode case here: NeoForge hands back the held container unchanged to
		// a player in creative mode, while this always returns the filled or emptied one.
		if (!single.isSuccess() || container.getCount() == 1) return single;
		if (player != null) ItemHandlerHelper.giveItemToPlayer(player, single.getResult());
		return new FluidActionResult(container.copyWithCount(container.getCount() - 1));
	}

	/** Fills one container (count 1) from source; the result is the filled container. */
	public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler source, int maxAmount, @Nullable Player player, boolean doFill) {
		return getFluidHandler(container).map(handler -> {
			FluidStack moved = tryFluidTransfer(handler, source, maxAmount, false);
			if (moved.isEmpty()) return FluidActionResult.FAILURE;
			// No sound is played here, unlike NeoForge, which plays the fluid type's bucket sound
			// after a real fill or empty when a player is given.
			if (doFill) tryFluidTransfer(handler, source, maxAmount, true);
			else handler.fill(moved, IFluidHandler.FluidAction.EXECUTE);
			return new FluidActionResult(handler.getContainer());
		}).orElse(FluidActionResult.FAILURE);
	}

	/** Empties one container (count 1) into destination; the result is the emptied container. */
	public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler destination, int maxAmount, @Nullable Player player, boolean doDrain) {
		return getFluidHandler(container).map(handler -> {
			FluidStack moved = tryFluidTransfer(destination, handler, maxAmount, doDrain);
			if (moved.isEmpty()) return FluidActionResult.FAILURE;
			if (!doDrain) handler.drain(moved, IFluidHandler.FluidAction.EXECUTE);
			return new FluidActionResult(handler.getContainer());
		}).orElse(FluidActionResult.FAILURE);
	}

	/** Moves up to maxAmount from source to destination; returns what was (or would be) moved. */
	public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
		FluidStack drainable = source.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
		if (drainable.isEmpty()) return FluidStack.EMPTY;
		int fillable = destination.fill(drainable, IFluidHandler.FluidAction.SIMULATE);
		if (fillable <= 0) return FluidStack.EMPTY;
		FluidStack toMove = drainable.copyWithAmount(fillable);
		if (!doTransfer) return toMove;
		FluidStack drained = source.drain(toMove, IFluidHandler.FluidAction.EXECUTE);
		if (drained.isEmpty()) return FluidStack.EMPTY;
		return drained.copyWithAmount(destination.fill(drained, IFluidHandler.FluidAction.EXECUTE));
	}
}
