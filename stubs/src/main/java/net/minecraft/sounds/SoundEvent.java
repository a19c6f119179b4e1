// Stand-in for Minecraft's SoundEvent: a sound id (sounds are recorded, never played).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
	private final ResourceLocation location;

	private SoundEvent(ResourceLocation location) { this.location = location; }

	public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

	public ResourceLocation getLocation() { return location; }

	@Override public String toString() { return "SoundEvent[" + location + "]"; }
}
