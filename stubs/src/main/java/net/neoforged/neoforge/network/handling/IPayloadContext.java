// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about the receiving side.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	/** The receiving player for client-bound payloads, the sending player for server-bound ones. */
	Player player();

	/** Runs the task on the main thread (here: right away); the future completes when it has run. */
	CompletableFuture<Void> enqueueWork(Runnable task);
}
