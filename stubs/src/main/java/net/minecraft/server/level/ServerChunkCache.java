// Stand-in for Minecraft's ServerChunkCache: its chunk map (who tracks which chunk) and the changed blocks waiting to be sent to those players.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ServerChunkCache {
	public final ChunkMap chunkMap;
	private final ServerLevel level;
	private final Set<BlockPos> changed = new LinkedHashSet<>();

	public ServerChunkCache(ServerLevel level) {
		this.level = level;
		this.chunkMap = new ChunkMap(level);
	}

	public void blockChanged(BlockPos pos) {
		changed.add(pos.immutable());
	}

	/** Sends each changed block, as it is now, and its block entity's update packet when it has one, to the players tracking its chunk. */
	public void broadcastChanges() {
		List<BlockPos> sending = List.copyOf(changed);
		changed.clear();
		for (BlockPos pos : sending) {
			// Minecraft batches several changes in one section into one section update packet;
			// this stub always sends one block update per position.
			ClientboundBlockUpdatePacket packet = new ClientboundBlockUpdatePacket(level, pos);
			BlockEntity blockEntity = level.getBlockEntity(pos);
			Packet<?> data = blockEntity == null ? null : blockEntity.getUpdatePacket();
			for (ServerPlayer player : chunkMap.getPlayers(new ChunkPos(pos), false)) {
				player.connection.send(packet);
				if (data != null) player.connection.send(data);
			}
		}
	}
}
