/*
 * Applies a startup snapshot to the mod's tables in a fixed order: particles, then compositions
 * and antiparticle pairs that look those particles up by name, then item sources, then machine
 * component settings. Each definition runs inside apply, which logs an IllegalArgumentException
 * and moves on, so one refused definition never blocks the rest. Registered source items are kept
 * with their radiation until registerRadiation runs at common setup. Machine definitions that
 * applied are kept and written again on each load of the four machine configs, because a load
 * replaces the values they set in memory.
 */
package lach_01298.qmd.compat.kubejs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.nred.nuclearcraft.radiation.RadSources;

import lach_01298.qmd.QuantumMinecraftDynamics;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.LiquefierConfig;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.multiblock.VacuumHeaters;
import lach_01298.qmd.multiblock.accelerator.AcceleratorCoolers;
import lach_01298.qmd.multiblock.accelerator.AcceleratorMaterial;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.Particles;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Hands a frozen startup snapshot to the tables the mod reads: particles go into the particle
 * catalogue, item sources are registered as particle reservoir items, and machine components
 * set the config values of the part with the definition's name.
 */
public final class QMDStartupTables {
    /** Registered item sources with their radiation, put into the radiation map at setup. */
    private static final Map<DeferredItem<ParticleReservoirItem>, Double> SOURCE_RADIATION = new LinkedHashMap<>();
    /** The machine components that applied, kept to be set again when their configs load. */
    private static final List<QMDStartupCatalogue.MachineComponentDefinition> MACHINES = new ArrayList<>();

    private QMDStartupTables() {}

    static void apply(QMDStartupCatalogue.Snapshot snapshot) {
        // Particles must be registered first: the compositions and antiparticles below resolve
        // names through particle(), so they can refer to particles defined in this same snapshot.
        for (QMDStartupCatalogue.ParticleDefinition definition : snapshot.particles())
            apply("particle '" + definition.name() + "'", () -> Particles.register(new Particle(definition.name(), definition.texture(),
                    definition.mass(), definition.charge(), definition.spin(), definition.weakInteraction(), definition.strongInteraction())));
        for (QMDStartupCatalogue.CompositionDefinition definition : snapshot.compositions())
            apply("component '" + definition.component() + "' of '" + definition.parent() + "'",
                    () -> particle(definition.parent()).addComponentParticle(particle(definition.component()), definition.amount()));
        for (QMDStartupCatalogue.AntiparticleDefinition definition : snapshot.antiparticles())
            apply("antiparticles '" + definition.particle() + "' and '" + definition.antiparticle() + "'", () -> {
                // Both names are resolved before either link is set, so an unknown name leaves
                // neither particle changed.
                Particle particle = particle(definition.particle()), antiparticle = particle(definition.antiparticle());
                particle.setAntiParticle(antiparticle);
                antiparticle.setAntiParticle(particle);
            });
        // Items are registered before the registry events, so the source items join the mod's own.
        for (QMDStartupCatalogue.ItemSourceDefinition definition : snapshot.itemSources())
            apply("item source '" + definition.id() + "'", () -> {
                // The item is registered through the mod's own item register, which only takes a
                // path, so an id in any other namespace is refused rather than silently moved into
                // qmd.
                if (!definition.id().getNamespace().equals("qmd"))
                    throw new IllegalArgumentException("QMD particle source items are registered in the qmd namespace: " + definition.id());
                // The empty item is looked up inside the supplier each time it runs, not now, so
                // it may name an item registered later; a null id gives an empty stack.
                ResourceLocation empty = definition.emptyItem();
                SOURCE_RADIATION.put(QMDItems.ITEMS.register(definition.id().getPath(), () -> new ParticleReservoirItem(
                        new Item.Properties().stacksTo(definition.stackSize()), definition.capacity(),
                        () -> empty == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(empty)))), definition.radiation());
            });
        for (QMDStartupCatalogue.MachineComponentDefinition definition : snapshot.machineComponents())
            if (apply(kind(definition) + " '" + definition.name() + "'", () -> machine(definition))) MACHINES.add(definition);
    }

    /** Applies one definition; a refused one is reported, naming it and why, and the rest still apply. */
    private static boolean apply(String definition, Runnable application) {
        // Only IllegalArgumentException counts as a refusal; any other exception propagates out of
        // apply.
        try {
            application.run();
            return true;
        } catch (IllegalArgumentException e) {
            QuantumMinecraftDynamics.LOGGER.error("Refused QMD startup {}: {}", definition, e.getMessage());
            return false;
        }
    }

    /** A load or reload of a config they touch replaces the values the components set in memory, so they are set again. */
    public static void onConfigLoad(ModConfigEvent event) {
        // Loads of any other config are ignored. Kept definitions are applied again in their
        // original order.
        if (List.of(AcceleratorConfig.SPEC, ChamberConfig.SPEC, VacuumConfig.SPEC, LiquefierConfig.SPEC).contains(event.getConfig().getSpec()))
            MACHINES.forEach(QMDStartupTables::machine);
    }

    /** At common setup, as the mod does for its own sources. */
    static void registerRadiation() {
        // The same runnable is added to RadSources.RUNNABLES and also run once now, so the
        // sources' radiation is entered immediately.
        Runnable radiation = () -> SOURCE_RADIATION.forEach((item, value) -> RadSources.put(value, item.get()));
        RadSources.RUNNABLES.add(radiation);
        radiation.run();
    }

    private static Particle particle(String name) {
        Particle particle = Particles.getParticleFromName(name);
        // Throwing here lets the apply wrapper report the unknown name as the reason a definition
        // was refused.
        if (particle == null) throw new IllegalArgumentException("Unknown QMD particle '" + name + "'");
        return particle;
    }

    private static void machine(QMDStartupCatalogue.MachineComponentDefinition d) {
        // Every branch either writes settings or throws IllegalArgumentException, so apply reports
        // the refusal.
        switch (d.kind()) {
            case ACCELERATOR_COOLER -> {
                AcceleratorConfig.CoolerSettings cooler = AcceleratorConfig.COOLERS.get(name(d));
                if (cooler == null) throw unknown();
                // The rule is checked before anything is written, so a cooler with an invalid rule
                // keeps its old cooling value too.
                if (!AcceleratorCoolers.validRule(d.rule())) throw invalid(d);
                cooler.cooling().set(d.first());
                cooler.rule().set(d.rule());
            }
            case ACCELERATOR_RF_CAVITY -> {
                AcceleratorConfig.MaterialSettings cavity = material(d);
                cavity.voltage().set(d.first());
                cavity.cavityEfficiency().set(d.firstValue());
                cavity.cavityHeat().set(d.second());
                cavity.cavityPower().set(d.third());
                cavity.cavityTemperature().set(d.fourth());
            }
            case ACCELERATOR_MAGNET -> {
                AcceleratorConfig.MaterialSettings magnet = material(d);
                magnet.strength().set(d.firstValue());
                magnet.magnetEfficiency().set(d.secondValue());
                magnet.magnetHeat().set(d.first());
                magnet.magnetPower().set(d.second());
                magnet.magnetTemperature().set(d.third());
            }
            case PARTICLE_CHAMBER_DETECTOR -> {
                ChamberPart part = part(d, "");
                if (!part.detector()) throw unknown();
                ChamberConfig.DETECTORS.get(part).power().set(d.first());
                ChamberConfig.DETECTORS.get(part).efficiency().set(d.firstValue());
                // The distance is stored on the part itself, not in ChamberConfig.
                part.distance = d.second();
            }
            case VACUUM_CHAMBER_HEATER -> {
                // The block id is the prefix plus the name, so the name "iron" looks up
                // "vacuum_chamber_heater_iron".
                ChamberPart part = part(d, "vacuum_chamber_heater_");
                if (!part.heater()) throw unknown();
                if (!VacuumHeaters.valid(d.rule())) throw invalid(d);
                List<Integer> cooling = new ArrayList<>(VacuumConfig.HEATER_COOLING.get());
                // The cooling list is indexed by a heater's distance from HEATER_IRON in enum
                // order.
                int index = part.ordinal() - ChamberPart.HEATER_IRON.ordinal();
                while (cooling.size() <= index) cooling.add(0);
                cooling.set(index, d.first());
                VacuumConfig.HEATER_COOLING.set(cooling);
                VacuumConfig.HEATER_RULES.get(name(d)).set(d.rule());
            }
            case ACCELERATOR_ION_SOURCE -> {
                // The position in this list is the index into AcceleratorConfig.SOURCES: basic is
                // 0, laser is 1.
                int index = List.of("basic", "laser").indexOf(name(d));
                if (index < 0) throw unknown();
                AcceleratorConfig.SOURCES[index].multiplier().set(d.first());
                AcceleratorConfig.SOURCES[index].power().set(d.second());
                AcceleratorConfig.SOURCES[index].focus().set(d.firstValue());
            }
            case LIQUEFIER_COMPRESSOR -> {
                // The compressor block entity's material index: 0 copper, 1 neodymium, 2 samarium_cobalt.
                int index = List.of("copper", "neodymium", "samarium_cobalt").indexOf(name(d));
                if (index < 0) throw unknown();
                LiquefierConfig.ENERGY_EFFICIENCY[index].set(d.firstValue());
                LiquefierConfig.HEAT_EFFICIENCY[index].set(d.secondValue());
            }
        }
    }

    /** The definition's name in the qmd namespace (bare or "qmd:"), or "" in another namespace. */
    private static String name(QMDStartupCatalogue.MachineComponentDefinition d) {
        ResourceLocation name = QMDStartupCatalogue.parseId(d.name());
        // Both "qmd:copper" and "copper" give "copper".
        return name.getNamespace().equals("qmd") ? name.getPath() : "";
    }

    private static String kind(QMDStartupCatalogue.MachineComponentDefinition d) {
        // Used only in log messages: ACCELERATOR_MAGNET becomes "accelerator_magnet".
        return d.kind().name().toLowerCase(java.util.Locale.ROOT);
    }

    private static AcceleratorConfig.MaterialSettings material(QMDStartupCatalogue.MachineComponentDefinition d) {
        String name = name(d);
        // Returns the settings of the first material whose id equals the name.
        for (AcceleratorMaterial material : AcceleratorMaterial.values())
            if (material.id.equals(name)) return AcceleratorConfig.MATERIALS.get(material);
        throw unknown();
    }

    /** The chamber part whose block id is the prefix and the definition's name. */
    private static ChamberPart part(QMDStartupCatalogue.MachineComponentDefinition d, String prefix) {
        String id = prefix + name(d);
        for (ChamberPart part : ChamberPart.values())
            if (part.id.equals(id)) return part;
        throw unknown();
    }

    private static IllegalArgumentException unknown() {
        // The message leaves out the name, because apply's log line already names the definition.
        return new IllegalArgumentException("no QMD part has this name");
    }

    private static IllegalArgumentException invalid(QMDStartupCatalogue.MachineComponentDefinition d) {
        return new IllegalArgumentException("'" + d.rule() + "' is not a valid placement rule");
    }
}
