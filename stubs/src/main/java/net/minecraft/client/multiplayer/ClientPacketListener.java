// Stand-in for Minecraft's ClientPacketListener: the client's connection, holding the recipes the server synced (in single player, the server's own manager) and applying the block packets to the client level.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;

public class ClientPacketListener implements ClientGamePacketListener {
	private final RecipeManager recipeManager;
	private final ClientLevel level;

	public ClientPacketListener(RecipeManager recipeManager, ClientLevel level) {
		this.recipeManager = recipeManager;
		this.level = level;
	}

	public RecipeManager getRecipeManager() { return recipeManager; }

	/**
	 * The block is set; a block that stays keeps its block entity, given the new state (its data comes in the block entity's own
	 * update packet, if any); a new block's block entity is created by the block and loads the update tag.
	 */
	@Override public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
		boolean sameBlock = level.getBlockState(packet.pos()).is(packet.blockState().getBlock());
		level.setBlock(packet.pos(), packet.blockState(), Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
		var blockEntity = level.getBlockEntity(packet.pos());
		// The game's block update packet carries no block-entity tag, so there a new block entity
		// gets its data only from its own data packet.
		if (!sameBlock && blockEntity != null && packet.updateTag() != null) blockEntity.handleUpdateTag(packet.updateTag(), level.registryAccess());
	}

	@Override public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
		var blockEntity = level.getBlockEntity(packet.getPos());
		if (blockEntity != null && blockEntity.getType() == packet.getType()) blockEntity.onDataPacket(packet, level.registryAccess());
	}
}
