// Stand-in for Minecraft's MapColor: a block's colour on maps (compared by identity).
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor();
	public static final MapColor PLANT = new MapColor();
	public static final MapColor STONE = new MapColor();
	public static final MapColor WATER = new MapColor();
	public static final MapColor ICE = new MapColor();
	public static final MapColor METAL = new MapColor();

	/**
	 * These colours carry no id or colour value, unlike Minecraft's MapColor.
	 */
	private MapColor() {
	}
}
