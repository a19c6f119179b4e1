// Stand-in for Minecraft's FeatureFlagSet: the experimental features a game element needs (always enabled here).
package net.minecraft.world.flag;

/**
 * Holds no flags, unlike Minecraft's bitmask.
 */
public final class FeatureFlagSet {
	private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

	private FeatureFlagSet() {}

	public static FeatureFlagSet of() { return EMPTY; }
}
