/*
 * Defines the particle chamber config spec. Shared capacities and per-kind power sit under
 * particle_chamber, with one subsection per detector part. Percentage recipe-work scales sit under
 * recipes. scaledWork applies those scales to a work amount for a given chamber kind.
 */
package lach_01298.qmd.config;

import java.math.BigInteger;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.ChamberKind;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Baseline particle-chamber settings and detector overrides. */
public final class ChamberConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue ENERGY_CAPACITY;
    public static final ModConfigSpec.IntValue INPUT_CAPACITY;
    public static final ModConfigSpec.IntValue OUTPUT_CAPACITY;
    public static final ModConfigSpec.IntValue TARGET_SCALE;
    public static final ModConfigSpec.IntValue NUCLEOSYNTHESIS_SCALE;
    /**
     * Has entries only for the four kinds listed in the initializer, keyed as <kind id>_power with
     * a default of 5000; other kinds have no entry.
     */
    public static final Map<ChamberKind, ModConfigSpec.IntValue> POWER = new EnumMap<>(ChamberKind.class);
    /**
     * Only parts whose detector() is true get an entry.
     */
    public static final Map<ChamberPart, Detector> DETECTORS = new EnumMap<>(ChamberPart.class);

    public record Detector(ModConfigSpec.IntValue power, ModConfigSpec.DoubleValue efficiency) {
    }

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("particle_chamber");
        ENERGY_CAPACITY = b.defineInRange("base_energy_capacity", 40_000, 1, Integer.MAX_VALUE);
        INPUT_CAPACITY = b.defineInRange("base_input_tank_capacity", 16_000, 1, Integer.MAX_VALUE);
        OUTPUT_CAPACITY = b.defineInRange("base_output_tank_capacity", 1_000, 1, Integer.MAX_VALUE);
        for (ChamberKind kind : List.of(ChamberKind.TARGET_CHAMBER, ChamberKind.DECAY_CHAMBER,
                ChamberKind.COLLISION_CHAMBER, ChamberKind.BEAM_DUMP)) {
            POWER.put(kind, b.defineInRange(kind.id() + "_power", 5_000, 0, Integer.MAX_VALUE));
        }
        for (ChamberPart part : ChamberPart.values()) {
            if (!part.detector()) continue;
            b.push(part.id);
            DETECTORS.put(part, new Detector(
                    b.defineInRange("power", part.power, 0, Integer.MAX_VALUE),
                    b.defineInRange("efficiency", part.efficiency, 0D, 100D)
            ));
            b.pop();
        }
        b.pop();

        // Recipe work scales, in percent.
        b.push("recipes");
        TARGET_SCALE = b.defineInRange("rsf_target_chamber", 100, 1, Integer.MAX_VALUE);
        NUCLEOSYNTHESIS_SCALE = b.defineInRange("rsf_nucleosynthesis", 100, 1, Integer.MAX_VALUE);
        b.pop();
        SPEC = b.build();
    }

    /**
     * Multiplies units by the kind's percent and divides by 100 in BigInteger, so the product
     * cannot overflow. The result is capped at Long.MAX_VALUE and floored at 1, and division
     * truncates. Kinds other than target and nucleosynthesis use 100 percent. Example: 250 units
     * at a 150 percent target scale give 375; 1 unit at 50 percent gives 0, which is raised to 1.
     */
    public static long scaledWork(ChamberKind kind, long units) {
        int percent = kind == ChamberKind.TARGET_CHAMBER ? TARGET_SCALE.get()
                : kind == ChamberKind.NUCLEOSYNTHESIS_CHAMBER ? NUCLEOSYNTHESIS_SCALE.get() : 100;
        return Math.max(1L, BigInteger.valueOf(units).multiply(BigInteger.valueOf(percent))
                .divide(BigInteger.valueOf(100L)).min(BigInteger.valueOf(Long.MAX_VALUE)).longValue());
    }

    private ChamberConfig() {
    }
}
