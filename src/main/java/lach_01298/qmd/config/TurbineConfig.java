/*
 * Defines two top-level super alloy blade settings and builds them into SPEC: efficiency from 0.01
 * to 15 with default 1.1, and expansion from 1 to 15 with default 1.3.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TurbineConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue BLADE_EFFICIENCY;
    public static final ModConfigSpec.DoubleValue BLADE_EXPANSION;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        BLADE_EFFICIENCY = b.defineInRange("super_alloy_blade_efficiency", 1.1D, 0.01D, 15.0D);
        BLADE_EXPANSION = b.defineInRange("super_alloy_blade_expansion", 1.3D, 1.0D, 15.0D);
        SPEC = b.build();
    }

    private TurbineConfig() {
    }
}
