// Stand-in for Minecraft's SoundType: a block's sound set (only named; sounds are not played).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType METAL = new SoundType("metal");
	public static final SoundType GLASS = new SoundType("glass");
	/**
	 * Only a name is kept, while Minecraft's SoundType holds a volume, a pitch and its break,
	 * step, place, hit and fall sounds.
	 */
	private final String name;

	private SoundType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "SoundType{" + name + "}";
	}
}
