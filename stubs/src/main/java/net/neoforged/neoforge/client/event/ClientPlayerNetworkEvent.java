// Stand-in for NeoForge's ClientPlayerNetworkEvent: LoggingOut is fired on the game bus when the client leaves a world or server.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

public abstract class ClientPlayerNetworkEvent extends Event {
	public static class LoggingOut extends ClientPlayerNetworkEvent {
		/**
		 * Both arguments are dropped, while NeoForge's event exposes them through getters.
		 */
		public LoggingOut(@Nullable MultiPlayerGameMode controller, @Nullable LocalPlayer player) {
		}
	}
}
