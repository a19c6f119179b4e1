// Stand-in for Minecraft's HolderLookup: here only its Provider, the registries handed to saving, loading and recipes.
package net.minecraft.core;

public interface HolderLookup<T> {
	/**
	 * Empty here, unlike the game's Provider, which offers registry lookups by key.
	 */
	interface Provider {
	}
}
