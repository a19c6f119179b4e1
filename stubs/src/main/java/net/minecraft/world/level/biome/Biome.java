// Stand-in for Minecraft's Biome: a data-pack registry entry; only its identity (key and tags on its holder) is used.
package net.minecraft.world.level.biome;

public final class Biome {
	/** The game builds biomes from data; here the launcher registers plain entries by id. */
	public Biome() {
	}
}
