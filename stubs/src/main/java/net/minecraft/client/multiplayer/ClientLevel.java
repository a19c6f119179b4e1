// Stand-in for Minecraft's ClientLevel: the client's level; it holds its own blocks and block entities, those the server sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final ServerLevel server;
	private final List<Player> players = new ArrayList<>();

	public ClientLevel(ServerLevel server) {
		super(server.dimension(), true);
		this.server = server;
	}

	@Override public RegistryAccess registryAccess() { return server.registryAccess(); }

	/**
	 * The server level's manager is shared here; the game's client level returns its connection's
	 * synced one.
	 */
	@Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

	@Override public List<Player> players() { return players; }
}
