// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode and the server path of breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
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
		if (player.blockActionRestricted(level, pos, gameModeForPlayer)) return false;
		state = state.getBlock().playerWillDestroy(level, pos, state, player);
		boolean creative = isCreative();
		boolean canHarvest = state.canHarvestBlock(level, pos, player);
		ItemStack tool = player.getMainHandItem();
		ItemStack toolCopy = tool.copy();
		if (!creative) tool.mineBlock(level, state, pos, player);
		boolean removed = level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), net.minecraft.world.level.block.Block.UPDATE_ALL);
		if (removed && canHarvest && !creative) state.getBlock().playerDestroy(level, player, pos, state, blockEntity, toolCopy);
		return removed;
	}
}
