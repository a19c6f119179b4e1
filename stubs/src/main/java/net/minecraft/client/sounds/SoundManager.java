// Stand-in for Minecraft's SoundManager: plays sounds by recording them; tickable ones play (and tick) until they stop.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;

public class SoundManager {
	/** Every sound started, in order (the host prints and clears it). */
	public final List<AbstractSoundInstance> started = new ArrayList<>();
	/** Tickable sounds still playing. */
	public final List<AbstractTickableSoundInstance> playing = new ArrayList<>();

	/**
	 * Only records the sound, with no audio; the game's SoundManager hands it to its sound engine
	 * to be heard.
	 */
	public void play(AbstractSoundInstance sound) {
		started.add(sound);
		if (sound instanceof AbstractTickableSoundInstance tickable && !tickable.isStopped()) playing.add(tickable);
	}

	public void tick() {
		for (AbstractTickableSoundInstance sound : List.copyOf(playing)) {
			sound.tick();
			if (sound.isStopped()) playing.remove(sound);
		}
	}
}
