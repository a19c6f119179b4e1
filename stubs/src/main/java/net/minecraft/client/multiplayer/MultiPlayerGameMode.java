// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions sent to the server; a menu button click is handled there as the server does.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
	private final ServerPlayer connection;
	/** The button clicks sent, with what the server did with them. */
	public final List<String> sent = new ArrayList<>();

	public MultiPlayerGameMode(ServerPlayer connection) {
		this.connection = connection;
	}

	/** The server runs the button on the player's menu if it is the one clicked and still valid, then syncs it. */
	public void handleInventoryButtonClick(int containerId, int buttonId) {
		var menu = connection.containerMenu;
		boolean accepted = menu.containerId == containerId && !connection.isSpectator() && menu.stillValid(connection)
				&& menu.clickMenuButton(connection, buttonId);
		if (accepted) menu.broadcastChanges();
		// This log exists only here; the game sends a packet and keeps no record.
		sent.add("button " + buttonId + (accepted ? " accepted" : " refused"));
	}
}
