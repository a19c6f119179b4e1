// Stand-in for Minecraft's LocalPlayer: the client's own player; closing its menu tells the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	private final ServerPlayer connection;

	/** The player of the client level; connection is its player on the (integrated) server. */
	public LocalPlayer(ClientLevel level, GameProfile profile, ServerPlayer connection) {
		super(level, BlockPos.ZERO, 0.0F, profile);
		this.connection = connection;
	}

	/** The close packet: the server closes its menu, which closes this side's twin and screen. */
	@Override public void closeContainer() {
		// The game's player sends a close packet and closes its own side at once.
		connection.closeContainer();
	}
}
