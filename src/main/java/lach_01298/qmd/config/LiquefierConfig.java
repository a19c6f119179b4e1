/*
 * Declares liquefier capacity densities, nozzle speed and per-material efficiencies in their own
 * spec. The efficiency arrays run parallel to the local materials list: index 0 is copper, 1 is
 * neodymium and 2 is samarium_cobalt. Each index is read from a section named after its material.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Liquefier settings. */
public final class LiquefierConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue ENERGY_DENSITY;
    public static final ModConfigSpec.IntValue GAS_DENSITY;
    public static final ModConfigSpec.IntValue LIQUID_DENSITY;
    public static final ModConfigSpec.DoubleValue NOZZLE_SPEED;
    public static final ModConfigSpec.DoubleValue[] ENERGY_EFFICIENCY;
    public static final ModConfigSpec.DoubleValue[] HEAT_EFFICIENCY;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Capacities are per exterior block, and each density is bounded from 1 to 1,000,000.
        ENERGY_DENSITY = b.defineInRange("energy_capacity_per_exterior_block", 1_000, 1, 1_000_000);
        GAS_DENSITY = b.defineInRange("gas_input_capacity_per_exterior_block", 640, 1, 1_000_000);
        LIQUID_DENSITY = b.defineInRange("liquid_output_capacity_per_exterior_block", 10, 1, 1_000_000);
        NOZZLE_SPEED = b.defineInRange("nozzle_speed", 0.4D, 1.0E-6D, 1.0E6D);
        ENERGY_EFFICIENCY = new ModConfigSpec.DoubleValue[3];
        HEAT_EFFICIENCY = new ModConfigSpec.DoubleValue[3];
        // materials, defaultEnergy and defaultHeat share indices, and all three have length 3 to
        // match the efficiency arrays.
        String[] materials = {"copper", "neodymium", "samarium_cobalt"};
        double[] defaultEnergy = {0.90D, 0.95D, 0.85D};
        double[] defaultHeat = {0.90D, 0.85D, 0.95D};
        for (int index = 0; index < materials.length; index++) {
            b.push(materials[index]);
            // Efficiencies lie between 1.0E-6 and 1.0, so none can be zero or above 1. By default
            // neodymium leans to energy (0.95) and samarium_cobalt to heat (0.95).
            ENERGY_EFFICIENCY[index] = b.defineInRange("energy_efficiency",
                    defaultEnergy[index], 1.0E-6D, 1.0D);
            HEAT_EFFICIENCY[index] = b.defineInRange("heat_efficiency",
                    defaultHeat[index], 1.0E-6D, 1.0D);
            b.pop();
        }
        SPEC = b.build();
    }

    private LiquefierConfig() {
    }
}
