package lach_01298.qmd.compat.kubejs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.nred.nuclearcraft.radiation.RadSources;

import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.LiquefierConfig;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.multiblock.accelerator.AcceleratorMaterial;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.Particles;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Hands a frozen startup snapshot to the tables the mod reads: particles go into the particle
 * catalogue, item sources are registered as particle reservoir items, and machine components
 * set the config values of the block with the definition's id.
 */
final class QMDStartupTables {
    /** Registered item sources with their radiation, put into the radiation map at setup. */
    private static final Map<DeferredItem<ParticleReservoirItem>, Double> SOURCE_RADIATION = new LinkedHashMap<>();

    private QMDStartupTables() {}

    static void apply(QMDStartupCatalogue.Snapshot snapshot) {
        for (QMDStartupCatalogue.ParticleDefinition definition : snapshot.particles())
            Particles.register(new Particle(definition.name(), definition.texture(), definition.mass(),
                    definition.charge(), definition.spin(), definition.weakInteraction(), definition.strongInteraction()));
        for (QMDStartupCatalogue.CompositionDefinition definition : snapshot.compositions())
            particle(definition.parent()).addComponentParticle(particle(definition.component()), definition.amount());
        for (QMDStartupCatalogue.AntiparticleDefinition definition : snapshot.antiparticles()) {
            Particle particle = particle(definition.particle()), antiparticle = particle(definition.antiparticle());
            particle.setAntiParticle(antiparticle);
            antiparticle.setAntiParticle(particle);
        }
        // Items are registered before the registry events, so the source items join the mod's own.
        for (QMDStartupCatalogue.ItemSourceDefinition definition : snapshot.itemSources()) {
            if (!definition.id().getNamespace().equals("qmd"))
                throw new IllegalArgumentException("QMD particle source items are registered in the qmd namespace: " + definition.id());
            ResourceLocation empty = definition.emptyItem();
            SOURCE_RADIATION.put(QMDItems.ITEMS.register(definition.id().getPath(), () -> new ParticleReservoirItem(
                    new Item.Properties().stacksTo(definition.stackSize()), definition.capacity(),
                    () -> empty == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(empty)))), definition.radiation());
        }
        for (QMDStartupCatalogue.MachineComponentDefinition definition : snapshot.machineComponents()) machine(definition);
    }

    /** At common setup, as the mod does for its own sources. */
    static void registerRadiation() {
        Runnable radiation = () -> SOURCE_RADIATION.forEach((item, value) -> RadSources.put(value, item.get()));
        RadSources.RUNNABLES.add(radiation);
        radiation.run();
    }

    private static Particle particle(String name) {
        Particle particle = Particles.getParticleFromName(name);
        if (particle == null) throw new IllegalArgumentException("Unknown QMD particle '" + name + "'");
        return particle;
    }

    private static void machine(QMDStartupCatalogue.MachineComponentDefinition d) {
        switch (d.kind()) {
            case ACCELERATOR_COOLER -> {
                AcceleratorConfig.CoolerSettings cooler = AcceleratorConfig.COOLERS.get(name(d, "accelerator_cooler_", ""));
                if (cooler == null) throw unknown(d);
                cooler.cooling().set(d.first());
                cooler.rule().set(d.rule());
            }
            case ACCELERATOR_RF_CAVITY -> {
                AcceleratorConfig.MaterialSettings cavity = material(d, "accelerator_rf_cavity_");
                cavity.voltage().set(d.first());
                cavity.cavityEfficiency().set(d.firstValue());
                cavity.cavityHeat().set(d.second());
                cavity.cavityPower().set(d.third());
                cavity.cavityTemperature().set(d.fourth());
            }
            case ACCELERATOR_MAGNET -> {
                AcceleratorConfig.MaterialSettings magnet = material(d, "accelerator_magnet_");
                magnet.strength().set(d.firstValue());
                magnet.magnetEfficiency().set(d.secondValue());
                magnet.magnetHeat().set(d.first());
                magnet.magnetPower().set(d.second());
                magnet.magnetTemperature().set(d.third());
            }
            case PARTICLE_CHAMBER_DETECTOR -> {
                ChamberPart part = part(d);
                if (!part.detector()) throw unknown(d);
                ChamberConfig.DETECTORS.get(part).power().set(d.first());
                ChamberConfig.DETECTORS.get(part).efficiency().set(d.firstValue());
                part.distance = d.second();
            }
            case VACUUM_CHAMBER_HEATER -> {
                ChamberPart part = part(d);
                if (!part.heater()) throw unknown(d);
                List<Integer> cooling = new ArrayList<>(VacuumConfig.HEATER_COOLING.get());
                int index = part.ordinal() - ChamberPart.HEATER_IRON.ordinal();
                while (cooling.size() <= index) cooling.add(0);
                cooling.set(index, d.first());
                VacuumConfig.HEATER_COOLING.set(cooling);
                VacuumConfig.HEATER_RULES.get(name(d, "vacuum_chamber_heater_", "")).set(d.rule());
            }
            case ACCELERATOR_ION_SOURCE -> {
                int index = List.of("basic", "laser").indexOf(name(d, "accelerator_ion_source_", ""));
                if (index < 0) throw unknown(d);
                AcceleratorConfig.SOURCES[index].multiplier().set(d.first());
                AcceleratorConfig.SOURCES[index].power().set(d.second());
                AcceleratorConfig.SOURCES[index].focus().set(d.firstValue());
            }
            case LIQUEFIER_COMPRESSOR -> {
                // The compressor block entity's material index: 0 copper, 1 neodymium, 2 samarium_cobalt.
                int index = List.of("copper", "neodymium", "samarium_cobalt").indexOf(name(d, "", "_liquefier_compressor"));
                if (index < 0) throw unknown(d);
                LiquefierConfig.ENERGY_EFFICIENCY[index].set(d.firstValue());
                LiquefierConfig.HEAT_EFFICIENCY[index].set(d.secondValue());
            }
        }
    }

    /** The part of a qmd block id between prefix and suffix, or "" when the id has another shape. */
    private static String name(QMDStartupCatalogue.MachineComponentDefinition d, String prefix, String suffix) {
        String path = d.id().getPath();
        return d.id().getNamespace().equals("qmd") && path.startsWith(prefix) && path.endsWith(suffix)
                && path.length() > prefix.length() + suffix.length() ? path.substring(prefix.length(), path.length() - suffix.length()) : "";
    }

    private static AcceleratorConfig.MaterialSettings material(QMDStartupCatalogue.MachineComponentDefinition d, String prefix) {
        String name = name(d, prefix, "");
        for (AcceleratorMaterial material : AcceleratorMaterial.values())
            if (material.id.equals(name)) return AcceleratorConfig.MATERIALS.get(material);
        throw unknown(d);
    }

    private static ChamberPart part(QMDStartupCatalogue.MachineComponentDefinition d) {
        String name = name(d, "", "");
        for (ChamberPart part : ChamberPart.values())
            if (part.id.equals(name)) return part;
        throw unknown(d);
    }

    private static IllegalArgumentException unknown(QMDStartupCatalogue.MachineComponentDefinition d) {
        return new IllegalArgumentException("No QMD " + d.kind().name().toLowerCase(java.util.Locale.ROOT) + " block " + d.id());
    }
}
