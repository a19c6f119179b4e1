// Stand-in for Minecraft's SoundType: a block's sound set (only named; sounds are not played).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
	public static final SoundType METAL = new SoundType("metal", 1.0F, 1.5F);
	public static final SoundType GLASS = new SoundType("glass", 1.0F, 1.0F);
	private final String name;
	public final float volume, pitch;

	private SoundType(String name, float volume, float pitch) {
		this.name = name;
		this.volume = volume;
		this.pitch = pitch;
	}

	@Override
	public String toString() {
		return "SoundType{" + name + "}";
	}
}
