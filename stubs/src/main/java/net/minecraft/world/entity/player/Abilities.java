// Stand-in for Minecraft's Abilities: a player's game-mode powers (creative: instabuild, mayfly, invulnerable).
package net.minecraft.world.entity.player;

/**
 * No flying state or speeds are kept, unlike Minecraft.
 */
public class Abilities {
	public boolean invulnerable;
	public boolean mayfly;
	public boolean instabuild;
	public boolean mayBuild = true;
}
