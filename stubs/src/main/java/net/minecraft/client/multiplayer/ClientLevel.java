// Stand-in for Minecraft's ClientLevel: the client's level; its blocks and block entities are those the server sent, here read from the server level itself.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
	private final ServerLevel server;
	private final List<Player> players = new ArrayList<>();

	public ClientLevel(ServerLevel server) {
		super(server.dimension(), true);
		this.server = server;
	}

	@Override public RegistryAccess registryAccess() { return server.registryAccess(); }

	@Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

	@Override @Nullable public MinecraftServer getServer() { return null; }

	@Override public List<Player> players() { return players; }

	@Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

	@Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }
}
