// Stand-in for Minecraft's MapColor: a block's colour on maps (compared by identity).
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor PLANT = new MapColor(7, 0x007C00);
	public static final MapColor STONE = new MapColor(11, 0x707070);
	public static final MapColor WATER = new MapColor(12, 0x4040FF);
	public static final MapColor ICE = new MapColor(5, 0xA0A0FF);
	public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
	public final int id, col;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
	}
}
