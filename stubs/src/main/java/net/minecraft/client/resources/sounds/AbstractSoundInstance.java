// Stand-in for Minecraft's AbstractSoundInstance: a sound to play (event, source, volume, pitch, position, looping).
package net.minecraft.client.resources.sounds;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance {
	protected final ResourceLocation location;
	protected final SoundSource source;
	protected float volume = 1.0F, pitch = 1.0F;
	protected double x, y, z;
	protected boolean looping;

	/**
	 * The random is dropped here; the game's instance keeps it for picking the sound variant.
	 */
	protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
		this.location = sound.getLocation();
		this.source = source;
	}

	@Override public String toString() {
		return String.format(Locale.ROOT, "%s at (%.2f, %.2f, %.2f) %s volume %.2f pitch %.2f%s", location, x, y, z, source, volume, pitch, looping ? " looping" : "");
	}
}
