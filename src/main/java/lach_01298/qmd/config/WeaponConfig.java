/*
 * Defines weapon settings: three lepton sections (positronium, muonium and tauonium), each with
 * damage, radiation and range. These are followed by top-level use, cool down, damage, radiation,
 * range and explosion values for the lepton cannon, gluon gun and antimatter launcher. The lepton
 * arrays are indexed in the same order as the section names.
 */
package lach_01298.qmd.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WeaponConfig {
    public static final ModConfigSpec SPEC;
    /**
     * Length 3 matches the names array in the static block; index 0 is positronium.
     */
    public static final ModConfigSpec.DoubleValue[] LEPTON_DAMAGE = new ModConfigSpec.DoubleValue[3];
    public static final ModConfigSpec.DoubleValue[] LEPTON_RADIATION = new ModConfigSpec.DoubleValue[3];
    public static final ModConfigSpec.DoubleValue[] LEPTON_RANGE = new ModConfigSpec.DoubleValue[3];
    public static final ModConfigSpec.IntValue LEPTON_USAGE;
    public static final ModConfigSpec.IntValue LEPTON_COOLDOWN;
    public static final ModConfigSpec.IntValue GLUON_USAGE;
    public static final ModConfigSpec.IntValue ANTIMATTER_USAGE;
    public static final ModConfigSpec.IntValue ANTIMATTER_COOLDOWN;
    public static final ModConfigSpec.DoubleValue GLUON_DAMAGE;
    public static final ModConfigSpec.DoubleValue GLUON_RADIATION;
    public static final ModConfigSpec.DoubleValue GLUON_RANGE;
    public static final ModConfigSpec.DoubleValue ANTIMATTER_DAMAGE;
    public static final ModConfigSpec.DoubleValue ANTIMATTER_EXPLOSION;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        String[] names = {"positronium", "muonium", "tauonium"};
        // Pushing one section per name lets the same damage, radiation and range keys repeat
        // without clashing.
        for (int i = 0; i < names.length; ++i) {
            b.push(names[i]);
            // 1 << i doubles the defaults at each step, giving damage 7, 14, 28 and radiation 10,
            // 20, 40, while range grows linearly: 30, 60, 90.
            LEPTON_DAMAGE[i] = b.defineInRange("damage", 7.0D * (1 << i), 0.0D, Double.MAX_VALUE);
            LEPTON_RADIATION[i] = b.defineInRange("radiation", 10.0D * (1 << i), 0.0D, Double.MAX_VALUE);
            LEPTON_RANGE[i] = b.defineInRange("range", 30.0D * (i + 1), 0.0D, 1024.0D);
            b.pop();
        }
        // Use values start at 1, while cool downs may be 0.
        LEPTON_USAGE = b.defineInRange("lepton_cannon_use", 500, 1, 100000);
        LEPTON_COOLDOWN = b.defineInRange("lepton_cannon_cool_down", 8, 0, 72000);
        GLUON_USAGE = b.defineInRange("gluon_gun_use", 10, 1, 100000);
        GLUON_DAMAGE = b.defineInRange("gluon_gun_damage", 10.0D, 0.0D, Double.MAX_VALUE);
        GLUON_RADIATION = b.defineInRange("gluon_gun_radiation", 10.0D, 0.0D, Double.MAX_VALUE);
        GLUON_RANGE = b.defineInRange("gluon_gun_range", 40.0D, 0.0D, 1024.0D);
        ANTIMATTER_USAGE = b.defineInRange("antimatter_launcher_use", 5000, 1, 100000);
        ANTIMATTER_COOLDOWN = b.defineInRange("antimatter_launcher_cool_down", 30, 0, 72000);
        ANTIMATTER_DAMAGE = b.defineInRange("antimatter_launcher_damage", 20.0D, 0.0D, Double.MAX_VALUE);
        ANTIMATTER_EXPLOSION = b.defineInRange("antimatter_launcher_explosion_size", 2.5D, 0.0D, 1000.0D);

        SPEC = b.build();
    }

    private WeaponConfig() {
    }
}
