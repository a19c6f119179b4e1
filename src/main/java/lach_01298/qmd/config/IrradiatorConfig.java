/*
 * Declares irradiator process time, particle fuel usage and radiation resistance at the root of a
 * separate spec.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Irradiator settings. */
public final class IrradiatorConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue PROCESS_TIME;
    public static final ModConfigSpec.IntValue FUEL_USAGE;
    public static final ModConfigSpec.DoubleValue RADIATION_RESISTANCE;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        PROCESS_TIME = b.defineInRange("process_time", 200, 1, Integer.MAX_VALUE);
        // A fuel usage of 0 is allowed, while process time must be at least 1.
        FUEL_USAGE = b.comment("Particle units consumed per unit of irradiation work.")
                .defineInRange("fuel_usage", 10, 0, Integer.MAX_VALUE);
        RADIATION_RESISTANCE = b.defineInRange("radiation_resistance", 10_000D, 0D, Double.MAX_VALUE);
        SPEC = b.build();
    }

    private IrradiatorConfig() {
    }
}
