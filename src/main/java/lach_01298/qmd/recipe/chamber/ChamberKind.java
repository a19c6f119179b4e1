/*
 * Lists the chamber kinds and, for each, how many item, fluid and particle inputs and item, fluid
 * and particle outputs its recipes must have, in that constructor order.
 */
package lach_01298.qmd.recipe.chamber;

import java.util.Locale;

public enum ChamberKind {
    TARGET_CHAMBER(1, 1, 1, 1, 1, 3),
    DECAY_CHAMBER(0, 0, 1, 0, 0, 3),
    COLLISION_CHAMBER(0, 0, 2, 0, 0, 4),
    BEAM_DUMP(0, 0, 1, 0, 1, 0),
    NEUTRAL_CONTAINMENT(0, 0, 2, 0, 1, 0),
    CELL_FILLING(1, 1, 0, 1, 1, 0),
    NUCLEOSYNTHESIS_CHAMBER(0, 2, 1, 0, 2, 0),
    VACUUM_CHAMBER_HEATING(0, 1, 0, 0, 1, 0);

    public final int itemInputs;
    public final int fluidInputs;
    public final int particleInputs;
    public final int itemOutputs;
    public final int fluidOutputs;
    public final int particleOutputs;

    ChamberKind(int itemInputs, int fluidInputs, int particleInputs, int itemOutputs, int fluidOutputs,
                int particleOutputs) {
        this.itemInputs = itemInputs;
        this.fluidInputs = fluidInputs;
        this.particleInputs = particleInputs;
        this.itemOutputs = itemOutputs;
        this.fluidOutputs = fluidOutputs;
        this.particleOutputs = particleOutputs;
    }

    /**
     * Locale.ROOT keeps the lower-casing independent of the default locale, so BEAM_DUMP always
     * yields beam_dump.
     */
    public String id() { return name().toLowerCase(Locale.ROOT); }
}
