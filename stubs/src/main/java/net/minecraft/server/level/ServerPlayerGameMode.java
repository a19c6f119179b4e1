// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode and the server path of breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return gameModeForPlayer;
	}

	public boolean changeGameModeForPlayer(GameType gameMode) {
		if (gameMode == gameModeForPlayer) return false;
		gameModeForPlayer = gameMode;
		gameMode.updatePlayerAbilities(player.getAbilities());
		return true;
	}

	public boolean isCreative() {
		return gameModeForPlayer.isCreative();
	}

	/**
	 * The player breaks the block: BlockEvent.BreakEvent may cancel it; the held tool is used (mineBlock), the block is replaced
	 * by its fluid (or air), and it drops (playerDestroy) when the player can harvest it and is not in creative mode.
	 */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.serverLevel();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || gameModeForPlayer == GameType.SPECTATOR) return false;
		if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
		BlockEntity blockEntity = level.getBlockEntity(pos);
		// Unlike Minecraft, there is no check that bars non-operators from breaking game-master
		// blocks.
		if (player.blockActionRestricted(level, pos, gameModeForPlayer)) return false;
		state = state.getBlock().playerWillDestroy(level, pos, state, player);
		boolean creative = isCreative();
		boolean canHarvest = state.canHarvestBlock(level, pos, player);
		ItemStack tool = player.getMainHandItem();
		ItemStack toolCopy = tool.copy();
		if (!creative) tool.mineBlock(level, state, pos, player);
		// The game removes the block through the state's onDestroyedByPlayer, then calls the
		// block's destroy; here the fluid's block is only set.
		boolean removed = level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), net.minecraft.world.level.block.Block.UPDATE_ALL);
		if (removed && canHarvest && !creative) state.getBlock().playerDestroy(level, player, pos, state, blockEntity, toolCopy);
		return removed;
	}

	/** The player uses the held item in the air: the item's use, whose returned stack goes back into the hand. */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		// Minecraft's useItem first returns PASS for a spectator and keeps a creative player's
		// stack count; this stub does neither.
		if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
		ItemStack used = result.getObject();
		if (used != stack || used.isEmpty()) player.setItemInHand(hand, used.isEmpty() ? ItemStack.EMPTY : used);
		return result.getResult();
	}

	/**
	 * The player uses the held item on a block: the item's onItemUseFirst, then (unless sneaking with something in hand) the
	 * block's useItemOn and, when it passes, its useWithoutItem, then the item's useOn.
	 */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
		// Minecraft handles spectators separately first, and in creative restores the stack count
		// after useOn; this stub does neither.
		UseOnContext context = new UseOnContext(player, hand, hitResult);
		InteractionResult first = stack.getItem().onItemUseFirst(stack, context);
		if (first != InteractionResult.PASS) return first;
		BlockState state = level.getBlockState(hitResult.getBlockPos());
		boolean bypass = player.isShiftKeyDown() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
		if (!bypass) {
			ItemInteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hitResult);
			if (result.consumesAction()) return result.result();
			if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
				InteractionResult plain = state.useWithoutItem(level, player, hitResult);
				if (plain.consumesAction()) return plain;
			}
		}
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		return stack.useOn(context);
	}
}
