// Stand-in for Minecraft's ServerChunkCache: only its chunk map (who tracks which chunk) is used.
package net.minecraft.server.level;

public class ServerChunkCache {
	public final ChunkMap chunkMap;

	public ServerChunkCache(ServerLevel level) {
		this.chunkMap = new ChunkMap(level);
	}
}
