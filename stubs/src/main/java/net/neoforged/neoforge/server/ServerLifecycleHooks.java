// Stand-in for NeoForge's ServerLifecycleHooks: knows the running server (set by the launcher).
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
	@Nullable
	private static volatile MinecraftServer currentServer;

	private ServerLifecycleHooks() {
	}

	@Nullable
	public static MinecraftServer getCurrentServer() {
		return currentServer;
	}

	/** Launcher hook: the server is starting. */
	public static void handleServerAboutToStart(MinecraftServer server) {
		// Only stores the server; NeoForge's version also posts ServerAboutToStartEvent.
		currentServer = server;
	}
}
