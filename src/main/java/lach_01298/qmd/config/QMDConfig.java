/*
 * Builds the main config spec in four sibling sections: accelerator, other, processors and
 * recipes. Each section is opened with push and closed with pop, so keys land at paths such as
 * processors.ore_leacher_time. The four processor values are the ones
 * MachineViewerStats.configured reads.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class QMDConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue BEAM_ATTENUATION_RATE;
    public static final ModConfigSpec.IntValue BEAM_SCALING;
    public static final ModConfigSpec.IntValue ORE_LEACHER_TIME;
    public static final ModConfigSpec.IntValue ORE_LEACHER_POWER;
    public static final ModConfigSpec.IntValue LIQUID_COLLECTOR_POWER;
    public static final ModConfigSpec.IntValue ATMOSPHERE_COLLECTOR_POWER;
    public static final ModConfigSpec.BooleanValue OVERRIDE_NC_RECIPES;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Each push must be matched by a pop before the next section starts; otherwise later keys
        // would nest inside the earlier section.
        b.push("accelerator");
        BEAM_ATTENUATION_RATE = b
                .comment("Beam focus lost per block. Legacy default: 0.02.")
                .defineInRange("beam_attenuation_rate", 0.02D, 0.0D, 1000.0D);
        b.pop();

        b.push("other");
        BEAM_SCALING = b
                .comment("Particle count scale used by beam physics. Legacy default: 10000.")
                .defineInRange("beam_scaling", 10000, 1, Integer.MAX_VALUE);
        b.pop();

        b.push("processors");
        ORE_LEACHER_TIME = b
                .comment("Base ore leacher processing time in ticks.")
                .defineInRange("ore_leacher_time", 400, 1, Integer.MAX_VALUE);
        ORE_LEACHER_POWER = b
                .comment("Base ore leacher energy use in FE per tick.")
                .defineInRange("ore_leacher_power", 50, 0, Integer.MAX_VALUE);
        LIQUID_COLLECTOR_POWER = b
                .comment("Liquid collector energy use in FE per productive tick.")
                .defineInRange("liquid_collector_power", 50, 0, Integer.MAX_VALUE);
        ATMOSPHERE_COLLECTOR_POWER = b
                .comment("Atmosphere collector energy use in FE per productive tick.")
                .defineInRange("atmosphere_collector_power", 100, 0, Integer.MAX_VALUE);
        b.pop();

        b.push("recipes");
        OVERRIDE_NC_RECIPES = b.comment(
                "Use legacy QMD cooling ratios for the migrated gas recipes. "
                        + "Takes effect on server resource reload.")
                .define("override_nc_recipes", true);
        b.pop();

        SPEC = b.build();
    }

    private QMDConfig() {
    }
}
