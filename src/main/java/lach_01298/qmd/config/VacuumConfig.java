/*
 * Defines the vacuum_chamber config section: size limits, base capacities, per-part lists of
 * power, heat and temperature limits, heater heat removal, a heater_rules subsection and
 * containment hazard settings. The per-part lists are positional, and componentIndex together with
 * value turns a ChamberPart into a list entry. A fallback is used for parts without a slot or for
 * lists the user shortened. Heater rules default to VacuumHeaters.RULES and are validated with
 * VacuumHeaters.valid.
 */
package lach_01298.qmd.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.multiblock.VacuumHeaters;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class VacuumConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue MIN_SIZE;
    public static final ModConfigSpec.IntValue MAX_SIZE;
    public static final ModConfigSpec.IntValue ENERGY_CAPACITY;
    public static final ModConfigSpec.IntValue INPUT_CAPACITY;
    public static final ModConfigSpec.IntValue OUTPUT_CAPACITY;
    public static final ModConfigSpec.BooleanValue EXPLOSIONS;
    public static final ModConfigSpec.BooleanValue GAMMA_FLASH;
    public static final ModConfigSpec.BooleanValue NUCLEOSYNTHESIS_EXPLOSIONS;
    public static final ModConfigSpec.DoubleValue RADIATION;
    public static final ModConfigSpec.DoubleValue EXPLOSION_SIZE;
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> POWER;
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> HEAT;
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> MAX_TEMPERATURE;
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> HEATER_COOLING;
    /**
     * Filled in the static block in insertion order, iron first and diamond last, keyed by heater
     * name.
     */
    public static final Map<String, ModConfigSpec.ConfigValue<String>> HEATER_RULES =
            new LinkedHashMap<>();

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("vacuum_chamber");
        MIN_SIZE = b.defineInRange("minimum_interior_size", 5, 5, 7);
        MAX_SIZE = b.defineInRange("maximum_interior_size", 7, 5, 31);
        ENERGY_CAPACITY = b.defineInRange("base_energy_capacity", 40000, 1, Integer.MAX_VALUE);
        INPUT_CAPACITY = b.defineInRange("base_input_tank_capacity", 1000, 1, Integer.MAX_VALUE);
        OUTPUT_CAPACITY = b.defineInRange("base_output_tank_capacity", 1000, 1, Integer.MAX_VALUE);

        // Each list holds one entry per part in componentIndex order: coil, beam, plasma glass,
        // plasma nozzle, laser. The validators check only each element, not the list length.
        POWER = b.defineList("part_power",
                List.of(400, 500, 500, 500, 1000),
                VacuumConfig::powerComponent);
        HEAT = b.defineList("part_heat",
                List.of(200, 500, 100, 100, 500),
                VacuumConfig::powerComponent);
        MAX_TEMPERATURE = b.defineList("part_maximum_temperature",
                List.of(110, 110, 110, 110, 110),
                VacuumConfig::limitComponent);
        HEATER_COOLING = b.defineList("heater_heat_removed",
                List.of(5_000, 10_000, 20_000, 40_000, 80_000, 160_000, 320_000, 640_000),
                VacuumConfig::powerComponent);

        b.push("heater_rules");
        int index = 0;
        for (String name : List.of("iron", "redstone", "quartz", "obsidian",
                "glowstone", "lapis", "gold", "diamond")) {
            // index++ pairs the i-th name with VacuumHeaters.RULES[i], so RULES needs at least
            // eight entries or class initialization fails.
            HEATER_RULES.put(name, b.define(name, VacuumHeaters.RULES[index++],
                    VacuumConfig::heaterRule));
        }
        b.pop();

        EXPLOSIONS = b.define("exotic_containment_explosion", true);
        GAMMA_FLASH = b.define("exotic_containment_gamma_flash", true);
        NUCLEOSYNTHESIS_EXPLOSIONS = b.define("nucleosynthesis_chamber_explosion", true);
        RADIATION = b.defineInRange("exotic_containment_radiation", 1.024E6, 0.0, Double.MAX_VALUE);
        EXPLOSION_SIZE = b.defineInRange("exotic_containment_explosion_size", 50.0, 0.0, 1000.0);
        b.pop();

        SPEC = b.build();
    }

    public static int componentIndex(ChamberPart role) {
        // These positions must match the order of the part lists above; any other part maps to -1.
        return switch (role) {
            case VACUUM_COIL -> 0;
            case VACUUM_BEAM -> 1;
            case PLASMA_GLASS -> 2;
            case PLASMA_NOZZLE -> 3;
            case VACUUM_LASER -> 4;
            default -> -1;
        };
    }

    public static int value(List<? extends Integer> values, int index, int fallback) {
        // Returns the fallback for -1 and for indexes past the end; for example, with the default
        // POWER list, index 2 gives 500 and index 5 gives the fallback.
        return index >= 0 && index < values.size() ? values.get(index) : fallback;
    }

    private static boolean powerComponent(Object value) {
        return value instanceof Integer i && i >= 0;
    }

    private static boolean limitComponent(Object value) {
        // Caps part temperature limits at 400; the defaults are all 110.
        return value instanceof Integer i && i >= 0 && i <= 400;
    }

    private static boolean heaterRule(Object value) {
        return value instanceof String rule && VacuumHeaters.valid(rule);
    }

    private VacuumConfig() {}
}
