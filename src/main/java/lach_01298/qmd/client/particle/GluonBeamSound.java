/*
 * Gives each gluon beam a sound. When a beam joins a client level, a one-shot start sound plays at
 * its block position and a looping instance starts at the beam's position at spawn time. The loop
 * is ticked by the sound manager and stops once the beam entity is removed.
 */
package lach_01298.qmd.client.particle;

import lach_01298.qmd.entity.GluonBeamEntity;
import lach_01298.qmd.registry.QMDSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class GluonBeamSound extends AbstractTickableSoundInstance {
    /**
     * The beam is kept so that tick can check whether it has been removed.
     */
    private final GluonBeamEntity beam;

    private GluonBeamSound(GluonBeamEntity beam) {
        super(QMDSounds.GLUON.get(), SoundSource.NEUTRAL, RandomSource.create());
        this.beam = beam;
        looping = true;
        volume = 0.1f;
        // The position is set only here, so the loop stays where the beam spawned.
        x = beam.getX();
        y = beam.getY();
        z = beam.getZ();
    }

    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Server levels fire this event too, and only a client level should reach the client sound
        // manager.
        if (event.getLevel().isClientSide && event.getEntity() instanceof GluonBeamEntity beam) {
            SoundManager sound = Minecraft.getInstance().getSoundManager();
            sound.play(new SimpleSoundInstance(QMDSounds.GLUON_START.get(), SoundSource.NEUTRAL, 0.1f, 1f, RandomSource.create(), beam.blockPosition()));
            sound.play(new GluonBeamSound(beam));
        }
    }

    @Override
    public void tick() {
        // The sound is set to loop, so without this check it would keep playing after the beam is
        // gone.
        if (beam.isRemoved())
            stop();
    }
}
