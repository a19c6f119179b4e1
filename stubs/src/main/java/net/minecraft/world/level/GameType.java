// Stand-in for Minecraft's GameType: a player's game mode.
package net.minecraft.world.level;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public boolean isCreative() {
		return this == CREATIVE;
	}

	public boolean isBlockPlacingRestricted() {
		return this == ADVENTURE || this == SPECTATOR;
	}

	/** Creative builds instantly; creative and spectator fly and take no harm; adventure and spectator may not build. */
	public void updatePlayerAbilities(net.minecraft.world.entity.player.Abilities abilities) {
		// Unlike the game, flying is left untouched, so spectators are not put into flight.
		abilities.instabuild = this == CREATIVE;
		abilities.mayfly = abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
		abilities.mayBuild = !isBlockPlacingRestricted();
	}
}
