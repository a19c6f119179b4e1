/*
 * Registers three variable-range sound events under the qmd namespace, each with an event id that
 * matches its registry name.
 */
package lach_01298.qmd.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events of the particle weapons. The ids are the keys of assets/qmd/sounds.json; the
 * events have a variable range, so their volume decides how far they carry.
 */
public final class QMDSounds {
    /**
     * Must be attached to the mod event bus for the three holders below to resolve.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "qmd");

    /** One lepton cannon shot. */
    public static final DeferredHolder<SoundEvent, SoundEvent> LEPTON = register("lepton");
    /** The gluon gun's looping beam. */
    public static final DeferredHolder<SoundEvent, SoundEvent> GLUON = register("gluon");
    /** Played once when the gluon beam starts. */
    public static final DeferredHolder<SoundEvent, SoundEvent> GLUON_START = register("gluon_start");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        // The lambda captures name, so the event id is qmd:<name>, the same path as the registry
        // entry.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("qmd", name)));
    }

    private QMDSounds() {}
}
