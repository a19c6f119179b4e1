// Stand-in for Minecraft's ClientPacketListener: the client's connection, holding the recipes the server synced (in single player, the server's own manager).
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;

public class ClientPacketListener {
	private final RecipeManager recipeManager;

	public ClientPacketListener(RecipeManager recipeManager) {
		this.recipeManager = recipeManager;
	}

	public RecipeManager getRecipeManager() { return recipeManager; }
}
