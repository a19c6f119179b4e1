// Stand-in for NuclearCraft's NCConfig: NuclearCraft's config values the stand-ins read, at their defaults.
package com.nred.nuclearcraft.config;

public final class NCConfig {
	public static double radiation_swim_mult = 2D;
	public static double max_player_rads = 1000D;
	public static double max_entity_rads = 1000D;

	private NCConfig() {}
}
