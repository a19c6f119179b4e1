/*
 * Defines two restart-only equipment toggles, with accessors that return the declared default
 * while the spec is not yet loaded.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Toggles for tungsten-carbide tools and drills. */
public final class EquipmentConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLE_TUNGSTEN_CARBIDE_TOOLS;
    public static final ModConfigSpec.BooleanValue ENABLE_DRILLS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("equipment");
        ENABLE_TUNGSTEN_CARBIDE_TOOLS = b
                .comment("Enable tungsten-carbide tool recipes and creative-tab entries. Legacy default: true.")
                .gameRestart()
                .define("enable_tungsten_carbide_tools", true);
        ENABLE_DRILLS = b
                .comment("Enable basic and advanced drill recipes and creative-tab entries. Legacy default: true.")
                .gameRestart()
                .define("enable_drills", true);
        b.pop();
        SPEC = b.build();
    }

    /**
     * Checks isLoaded first because NeoForge config values cannot be read before their spec loads;
     * until then it returns the default of true.
     */
    public static boolean toolsEnabled() {
        return SPEC.isLoaded() ? ENABLE_TUNGSTEN_CARBIDE_TOOLS.get() : ENABLE_TUNGSTEN_CARBIDE_TOOLS.getDefault();
    }

    /**
     * Uses the same fallback as toolsEnabled, for the drill toggle.
     */
    public static boolean drillsEnabled() {
        return SPEC.isLoaded() ? ENABLE_DRILLS.get() : ENABLE_DRILLS.getDefault();
    }

    private EquipmentConfig() {
    }
}
