// Stand-in for Minecraft's ServerLevel: the server-side level; its players tick with it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	@Override
	public RegistryAccess registryAccess() {
		return server.registryAccess();
	}

	@Override
	public RecipeManager getRecipeManager() {
		return server.getRecipeManager();
	}

	@Override
	public List<ServerPlayer> players() {
		return players;
	}

	public void addNewPlayer(ServerPlayer player) {
		if (!players.contains(player)) players.add(player);
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public BlockPos getSharedSpawnPos() {
		// Fixed at the origin here; Minecraft reads the shared spawn from the level's data.
		return BlockPos.ZERO;
	}

	@Nullable
	public Entity getEntity(UUID id) {
		for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
		for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
		return null;
	}

	@Override
	public void sendBlockUpdated(BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState, net.minecraft.world.level.block.state.BlockState newState, int flags) {
		chunkSource.blockChanged(pos);
	}

	/** Players tick first (as their connections do; NeoForge's EntityTickEvent.Post follows), then the level. */
	@Override
	public void tick() {
		for (ServerPlayer player : List.copyOf(players)) {
			player.tick();
			net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(player));
		}
		super.tick();
		chunkSource.broadcastChanges();
	}
}
