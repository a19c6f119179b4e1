/*
 * Collects particle, composition, antiparticle, item-source and machine-component registrations
 * from a startup script event, then turns them into one QMDStartupCatalogue.Snapshot when
 * registration ends. Each public method normalizes or parses its string inputs through
 * QMDStartupCatalogue and stores a definition. Keyed kinds (particles, item sources, empty items,
 * machine components) reject duplicate keys, while compositions and antiparticle pairs are plain
 * lists that accept repeats. Linked maps carry registration order into the snapshot. freeze must
 * come last: it sets a flag that makes every later mutator, freeze included, throw.
 */
package lach_01298.qmd.compat.kubejs;

import dev.latvian.mods.kubejs.event.KubeStartupEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class QMDStartupRegistrationEvent implements KubeStartupEvent {
    /**
     * Keyed by the normalized name, so two spellings that normalize to the same string collide as
     * duplicates.
     */
    private final Map<String, QMDStartupCatalogue.ParticleDefinition> particles = new LinkedHashMap<>();
    private final List<QMDStartupCatalogue.CompositionDefinition> compositions = new ArrayList<>();
    private final List<QMDStartupCatalogue.AntiparticleDefinition> antiparticles = new ArrayList<>();
    private final Map<ResourceLocation, MutableItemSource> itemSources = new LinkedHashMap<>();
    /**
     * Maps a source id to its empty item id. It may name a source registered later, because the
     * match against itemSources waits for freeze.
     */
    private final Map<ResourceLocation, ResourceLocation> emptyItems = new LinkedHashMap<>();
    private final Map<ResourceLocation, QMDStartupCatalogue.MachineComponentDefinition> machineComponents
            = new LinkedHashMap<>();
    /**
     * Set by freeze; once true, mutable() rejects every further registration call.
     */
    private boolean frozen;

    /**
     * Shorthand with both interaction flags false.
     */
    public void particle(String name, String texture, double mass, double charge, double spin) {
        particle(name, texture, mass, charge, spin, false, false);
    }

    public void particle(String name, String texture, double mass, double charge, double spin,
                         boolean weakInteraction, boolean strongInteraction) {
        // Checked before parsing, so a frozen event fails with IllegalStateException even when the
        // input is also bad.
        mutable();
        String normalized = QMDStartupCatalogue.normalizeParticleName(name);
        ResourceLocation textureId = QMDStartupCatalogue.parseTexture(texture);
        // A second registration under the same normalized name throws, and the first definition
        // stays.
        putUnique(particles, normalized, new QMDStartupCatalogue.ParticleDefinition(
                normalized, textureId, mass, charge, spin, weakInteraction, strongInteraction), "particle");
    }

    public void componentParticle(String parent, String component) {
        // The amount defaults to 1.
        componentParticle(parent, component, 1);
    }

    public void componentParticle(String parent, String component, int amount) {
        mutable();
        // There is no uniqueness check, so registering the same parent and component twice stores
        // two entries; the amount is passed through as given.
        compositions.add(new QMDStartupCatalogue.CompositionDefinition(
                QMDStartupCatalogue.normalizeParticleName(parent),
                QMDStartupCatalogue.normalizeParticleName(component), amount));
    }

    public void antiparticles(String particle, String antiparticle) {
        mutable();
        antiparticles.add(new QMDStartupCatalogue.AntiparticleDefinition(
                QMDStartupCatalogue.normalizeParticleName(particle),
                QMDStartupCatalogue.normalizeParticleName(antiparticle)));
    }

    /**
     * Explosion size and radiation default to 0.
     */
    public void itemSource(String id, int capacity, int stackSize) {
        itemSource(id, capacity, stackSize, 0.0D, 0.0D);
    }

    public void itemSource(String id, int capacity, int stackSize, double explosionSize, double radiation) {
        mutable();
        ResourceLocation key = QMDStartupCatalogue.parseId(id);
        // Stored as a MutableItemSource rather than a final definition, because the empty item is
        // set separately and only joined in at freeze.
        putUnique(itemSources, key, new MutableItemSource(key, capacity, stackSize, explosionSize, radiation),
                "particle source item");
    }

    public void emptyItemSource(String source, String emptyItem) {
        mutable();
        ResourceLocation sourceId = QMDStartupCatalogue.parseId(source);
        ResourceLocation emptyId = QMDStartupCatalogue.parseId(emptyItem);
        // putIfAbsent returns the earlier value, so a second assignment for the same source throws
        // and leaves the first in place.
        if (emptyItems.putIfAbsent(sourceId, emptyId) != null)
            throw new IllegalArgumentException("Empty item already assigned for QMD particle source "
                    + sourceId);
    }

    /**
     * Each machine helper builds a definition whose id comes from a kind-specific prefix plus the
     * given name, then goes through machine() for the frozen and duplicate checks.
     */
    public void acceleratorCooler(String name, int cooling, String rule) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.ACCELERATOR_COOLER,
                QMDStartupCatalogue.componentId("accelerator_cooler_", name), name,
                cooling, 0, 0, 0, 0.0D, 0.0D, false, rule));
    }

    public void acceleratorRfCavity(String name, int voltage, double efficiency,
                                    int heat, int basePower, int maxTemperature) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.ACCELERATOR_RF_CAVITY,
                QMDStartupCatalogue.componentId("accelerator_rf_cavity_", name), name,
                voltage, heat, basePower, maxTemperature, efficiency, 0.0D,
                false, ""));
    }

    public void acceleratorMagnet(String name, double strength, double efficiency,
                                  int heat, int basePower, int maxTemperature) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.ACCELERATOR_MAGNET,
                QMDStartupCatalogue.componentId("accelerator_magnet_", name), name,
                heat, basePower, maxTemperature, 0, strength, efficiency,
                false, ""));
    }

    public void particleChamberDetector(String name, double efficiency,
                                        int basePower, int distance,
                                        boolean within) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.PARTICLE_CHAMBER_DETECTOR,
                QMDStartupCatalogue.componentId("particle_chamber_detector_", name), name,
                basePower, distance, 0, 0, efficiency, 0.0D, within, ""));
    }

    /**
     * Built like acceleratorCooler but with the vacuum chamber heater kind and prefix. Only these
     * two helpers carry a rule string; the rest pass an empty one.
     */
    public void vacuumChamberHeater(String name, int cooling, String rule) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.VACUUM_CHAMBER_HEATER,
                QMDStartupCatalogue.componentId("vacuum_chamber_heater_", name), name,
                cooling, 0, 0, 0, 0.0D, 0.0D, false, rule));
    }

    public void ionSource(String name, int particleOutputMultiplier, double outputFocus, int basePower) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.ACCELERATOR_ION_SOURCE,
                QMDStartupCatalogue.componentId("accelerator_source_", name), name,
                particleOutputMultiplier, basePower, 0, 0, outputFocus, 0.0D, false, ""));
    }

    public void liquefierCompressor(String name, double energyEfficiency, double heatEfficiency) {
        machine(new QMDStartupCatalogue.MachineComponentDefinition(
                QMDStartupCatalogue.MachineKind.LIQUEFIER_COMPRESSOR,
                QMDStartupCatalogue.componentId("liquefier_compressor_", name), name,
                0, 0, 0, 0, energyEfficiency, heatEfficiency, false, ""));
    }

    /**
     * Package-private and meant to run once after scripts finish. The flag is set before the
     * empty-item check, so a failing check still leaves the event frozen. Example:
     * itemSource("a:x") plus emptyItemSource("a:x", "a:y") yields one ItemSourceDefinition whose
     * empty item is a:y, while a source with no emptyItemSource gets null from emptyItems.get.
     */
    QMDStartupCatalogue.Snapshot freeze() {
        mutable();
        frozen = true;
        List<QMDStartupCatalogue.ItemSourceDefinition> sources = new ArrayList<>(itemSources.size());
        for (MutableItemSource source : itemSources.values())
            sources.add(new QMDStartupCatalogue.ItemSourceDefinition(source.id, source.capacity,
                    source.stackSize, emptyItems.get(source.id), source.explosionSize,
                    source.radiation));
        // Runs after the loop so that every empty-item entry is matched against the full set of
        // sources; an entry naming an unregistered source throws.
        for (ResourceLocation source : emptyItems.keySet()) {
            if (!itemSources.containsKey(source))
                throw new IllegalArgumentException(
                        "Cannot set the empty item of unknown QMD particle source " + source);
        }
        // Particles and machine components come from map values, so they keep registration order.
        return new QMDStartupCatalogue.Snapshot(List.copyOf(particles.values()),
                List.copyOf(compositions), List.copyOf(antiparticles), sources,
                List.copyOf(machineComponents.values()));
    }

    private void machine(QMDStartupCatalogue.MachineComponentDefinition definition) {
        mutable();
        putUnique(machineComponents, definition.id(), definition, "machine component");
    }

    private void mutable() {
        if (frozen) throw new IllegalStateException("QMD startup registrations are already frozen");
    }

    /**
     * putIfAbsent tests and inserts in one call, so an existing value is never overwritten; kind
     * only feeds the error message.
     */
    private static <K, V> void putUnique(Map<K, V> values, K key, V value, String kind) {
        if (values.putIfAbsent(key, value) != null)
            throw new IllegalArgumentException("Duplicate QMD " + kind + " registration: " + key);
    }

    /**
     * Holds the item-source fields until freeze joins them with the empty-item mapping.
     */
    private record MutableItemSource(ResourceLocation id, int capacity, int stackSize, double explosionSize,
                                     double radiation) {
    }
}
