// Stand-in for NeoForge's RecipesUpdatedEvent: fired on the game bus when the client has received the server's recipes.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Carries no recipe data, unlike NeoForge's event.
 */
public class RecipesUpdatedEvent extends Event {
}
