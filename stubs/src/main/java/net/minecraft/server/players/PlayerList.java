// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	/** Joins the player to the server and to its level. */
	public void placeNewPlayer(ServerPlayer player) {
		// Sends no login packets, unlike the game's version.
		players.add(player);
		player.serverLevel().addNewPlayer(player);
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}
}
