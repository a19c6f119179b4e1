/*
 * Builds the accelerator section of a NeoForge config spec in a static initializer and exposes
 * each entry as a public handle. Flat settings sit under accelerator. Per-material values sit
 * under accelerator.materials.<id>, per-cooler values under accelerator.coolers.<name>, and there
 * are two ion-source sections. The maps and array are filled during the same initializer, so they
 * are complete once the class loads. Callers read current values through each handle's get method.
 */
package lach_01298.qmd.config;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lach_01298.qmd.multiblock.accelerator.AcceleratorCoolers;
import lach_01298.qmd.multiblock.accelerator.AcceleratorMaterial;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Baseline particle-accelerator settings and typed material/component overrides. */
public final class AcceleratorConfig {
    public static final ModConfigSpec SPEC;

    // Linear and ring accelerator size bounds.
    public static final ModConfigSpec.IntValue LINEAR_MIN;
    public static final ModConfigSpec.IntValue LINEAR_MAX;
    public static final ModConfigSpec.IntValue RING_MIN;
    public static final ModConfigSpec.IntValue RING_MAX;

    public static final ModConfigSpec.IntValue ENERGY_CAPACITY;
    public static final ModConfigSpec.IntValue HEAT_CAPACITY;
    public static final ModConfigSpec.IntValue INPUT_CAPACITY;
    public static final ModConfigSpec.IntValue OUTPUT_CAPACITY;
    public static final ModConfigSpec.IntValue RING_MIN_ENERGY;
    public static final ModConfigSpec.IntValue DIVERTER_RADIUS;
    public static final ModConfigSpec.IntValue SPECTROMETER_TIME;
    public static final ModConfigSpec.DoubleValue CONDUCTIVITY;
    public static final ModConfigSpec.BooleanValue EXPLOSIONS;
    public static final ModConfigSpec.IntValue SPECTROMETER_POWER;
    public static final ModConfigSpec.IntValue SPECTROMETER_HEAT;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SPECTROMETER_MAGNETS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SPECTROMETER_SOURCES;

    /**
     * Holds one entry per AcceleratorMaterial, in enum order.
     */
    public static final Map<AcceleratorMaterial, MaterialSettings> MATERIALS = new EnumMap<>(AcceleratorMaterial.class);
    /**
     * Keyed by cooler name, in AcceleratorCoolers.NAMES order.
     */
    public static final Map<String, CoolerSettings> COOLERS = new LinkedHashMap<>();
    /**
     * Index 0 is the basic ion source and index 1 the laser ion source, matching the section names
     * chosen in the loop below.
     */
    public static final SourceSettings[] SOURCES = new SourceSettings[2];

    /**
     * The cavity and magnet variants of efficiency, heat and max temperature are separate entries,
     * but each pair shares the material's single default.
     */
    public record MaterialSettings(
            ModConfigSpec.IntValue voltage,
            ModConfigSpec.DoubleValue strength,
            ModConfigSpec.DoubleValue cavityEfficiency,
            ModConfigSpec.DoubleValue magnetEfficiency,
            ModConfigSpec.IntValue cavityHeat,
            ModConfigSpec.IntValue magnetHeat,
            ModConfigSpec.IntValue cavityPower,
            ModConfigSpec.IntValue magnetPower,
            ModConfigSpec.IntValue cavityTemperature,
            ModConfigSpec.IntValue magnetTemperature
    ) {
    }

    public record CoolerSettings(
            ModConfigSpec.IntValue cooling,
            ModConfigSpec.ConfigValue<String> rule
    ) {
    }

    public record SourceSettings(
            ModConfigSpec.IntValue power,
            ModConfigSpec.IntValue multiplier,
            ModConfigSpec.DoubleValue focus
    ) {
    }

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Every push needs a matching pop before build; the final pop closes this section.
        b.push("accelerator");
        // Each max setting has the same floor as its min setting (6 for linear, 11 for ring), and
        // 255 is the ceiling for all four.
        LINEAR_MIN = b.defineInRange("linear_min_size", 6, 6, 255);
        LINEAR_MAX = b.defineInRange("linear_max_size", 100, 6, 255);
        RING_MIN = b.defineInRange("ring_min_size", 11, 11, 255);
        RING_MAX = b.defineInRange("ring_max_size", 100, 11, 255);

        ENERGY_CAPACITY = b.defineInRange("base_energy_capacity", 40_000, 1, Integer.MAX_VALUE);
        HEAT_CAPACITY = b.defineInRange("base_heat_capacity", 25_000, 1, Integer.MAX_VALUE);
        INPUT_CAPACITY = b.defineInRange("base_input_tank_capacity", 10, 1, Integer.MAX_VALUE);
        OUTPUT_CAPACITY = b.defineInRange("base_output_tank_capacity", 3_200, 1, Integer.MAX_VALUE);
        RING_MIN_ENERGY = b.defineInRange("minimum_ring_input_energy", 5_000, 0, Integer.MAX_VALUE);
        DIVERTER_RADIUS = b.defineInRange("beam_diverter_radius", 160, 1, 1000);
        SPECTROMETER_TIME = b.defineInRange("mass_spectrometer_process_time", 1_000, 1, Integer.MAX_VALUE);
        SPECTROMETER_POWER = b.defineInRange("mass_spectrometer_power_usage", 12_000, 0, Integer.MAX_VALUE);
        SPECTROMETER_HEAT = b.defineInRange("mass_spectrometer_heat", 3_000, 0, Integer.MAX_VALUE);
        // The valid magnet names are the material ids, so each entry in the magnet list must name
        // an existing material; defineList applies the validator to each element.
        final List<String> magnetIds = Arrays.stream(AcceleratorMaterial.values()).map(m -> m.id).toList();
        SPECTROMETER_MAGNETS = b.defineList("mass_spectrometer_valid_magnets",
                List.of("bscco", "ybco", "hbcco"), magnetIds::contains);
        // Sources accept only basic and laser, the two ion sources defined below.
        SPECTROMETER_SOURCES = b.defineList("mass_spectrometer_valid_sources",
                List.of("basic", "laser"), List.of("basic", "laser")::contains);
        CONDUCTIVITY = b.defineInRange("thermal_conductivity", 0.0025D, 0D, Double.MAX_VALUE);
        EXPLOSIONS = b.define("quench_explosions", true);

        for (AcceleratorMaterial material : AcceleratorMaterial.values()) {
            // Pushes two levels, giving materials.<id> under accelerator; the pop(2) below returns
            // to accelerator before the next material.
            b.push("materials").push(material.id);
            MATERIALS.put(material, new MaterialSettings(
                    b.defineInRange("voltage", material.voltage, 0, Integer.MAX_VALUE),
                    b.defineInRange("strength", material.strength, 0D, 100D),
                    b.defineInRange("cavity_efficiency", material.efficiency, 0.01D, 100D),
                    b.defineInRange("magnet_efficiency", material.efficiency, 0.01D, 100D),
                    b.defineInRange("cavity_heat", material.heat, 0, Integer.MAX_VALUE),
                    b.defineInRange("magnet_heat", material.heat, 0, Integer.MAX_VALUE),
                    b.defineInRange("cavity_power", material.cavityPower, 0, Integer.MAX_VALUE),
                    b.defineInRange("magnet_power", material.magnetPower, 0, Integer.MAX_VALUE),
                    b.defineInRange("cavity_max_temperature", material.maxTemperature, 0, 400),
                    b.defineInRange("magnet_max_temperature", material.maxTemperature, 0, 400)
            ));
            b.pop(2);
        }

        // The config key is the stable cooler name.
        for (int i = 0; i < AcceleratorCoolers.NAMES.length; i++) {
            b.push("coolers").push(AcceleratorCoolers.NAMES[i]);
            // Reads NAMES, COOLING and RULES at the same index, so COOLING and RULES need at least
            // as many entries as NAMES. The rule validator rejects non-strings and any string that
            // AcceleratorCoolers.validRule refuses.
            COOLERS.put(AcceleratorCoolers.NAMES[i], new CoolerSettings(
                    b.defineInRange("cooling", AcceleratorCoolers.COOLING[i], 0, Integer.MAX_VALUE),
                    b.define("rule", AcceleratorCoolers.RULES[i],
                            value -> value instanceof String rule && AcceleratorCoolers.validRule(rule))
            ));
            b.pop(2);
        }

        for (int i = 0; i < SOURCES.length; i++) {
            // Example: i = 0 gives basic_ion_source with power 500, multiplier 1 and focus 0.4; i
            // = 1 gives laser_ion_source with 2000, 2 and 0.2.
            b.push(i == 0 ? "basic_ion_source" : "laser_ion_source");
            SOURCES[i] = new SourceSettings(
                    b.defineInRange("power", i == 0 ? 500 : 2_000, 0, Integer.MAX_VALUE),
                    b.defineInRange("output_multiplier", i + 1, 1, 100_000),
                    b.defineInRange("focus", i == 0 ? 0.4D : 0.2D, 0D, Double.MAX_VALUE)
            );
            b.pop();
        }
        b.pop();
        // Built after all the pops, so the spec contains every section above.
        SPEC = b.build();
    }

    private AcceleratorConfig() {
    }
}
