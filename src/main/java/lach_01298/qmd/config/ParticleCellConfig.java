/*
 * Defines three top-level settings for dropped exotic cells (lifetime in ticks, radiation amount
 * and explosion size) and builds them into SPEC.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ParticleCellConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue LIFETIME;
    public static final ModConfigSpec.DoubleValue RADIATION;
    public static final ModConfigSpec.DoubleValue EXPLOSION_SIZE;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // The range is 0 to 6000 ticks; the default 200 is ten seconds at 20 ticks per second.
        LIFETIME = b.comment("Dropped exotic cell lifetime in ticks. Zero disables cell hazards.")
                .defineInRange("cell_lifetime", 200, 0, 6000);
        RADIATION = b.defineInRange("cell_radiation", 102400.0D, 0.0D, Double.MAX_VALUE);
        EXPLOSION_SIZE = b.defineInRange("cell_explosion_size", 5.0D, 0.0D, 1000.0D);

        SPEC = b.build();
    }

    private ParticleCellConfig() {}
}
