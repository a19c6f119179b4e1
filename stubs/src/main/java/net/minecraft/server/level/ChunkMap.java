// Stand-in for Minecraft's ChunkMap: the players tracking a chunk (every player sees the whole small world).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
	private final ServerLevel level;

	public ChunkMap(ServerLevel level) {
		this.level = level;
	}

	public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
		// Boundary-only queries always give no players in this stub, unlike Minecraft.
		return boundaryOnly ? List.of() : List.copyOf(level.players());
	}
}
