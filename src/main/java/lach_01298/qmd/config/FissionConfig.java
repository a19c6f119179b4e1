/*
 * Declares fission shield and strontium RTG settings at the root of their own spec, with no
 * section pushed.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Fission shield and RTG settings. */
public final class FissionConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue SHIELD_HEAT;
    public static final ModConfigSpec.DoubleValue SHIELD_EFFICIENCY;
    public static final ModConfigSpec.IntValue RTG_POWER;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // The upper bound is Short.MAX_VALUE, 32767, widened to a double.
        SHIELD_HEAT = b.defineInRange("shield_heat_per_flux", 15D, 0D, Short.MAX_VALUE);
        SHIELD_EFFICIENCY = b.defineInRange("shield_efficiency", 1D, 0D, 255D);
        RTG_POWER = b.defineInRange("strontium_rtg_power", 50, 0, Integer.MAX_VALUE);
        SPEC = b.build();
    }

    private FissionConfig() {
    }
}
