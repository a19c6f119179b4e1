/*
 * Holds ten validated machine numbers (processing times, energy and fuel use, source multipliers
 * and chamber scales) as an immutable record. The shorter constructors fill the trailing fields
 * from config values, so configured() builds a full set from QMDConfig plus the irradiator,
 * accelerator and chamber settings. One static slot stores a set passed to receiveClient. client()
 * returns that set when present and otherwise builds a fresh configured() set on each call, and
 * resetClient() clears the slot so the fallback applies again.
 */
package lach_01298.qmd.config;

import java.util.Objects;

public record MachineViewerStats(
        int oreLeacherTime,
        int oreLeacherPower,
        int liquidCollectorPower,
        int atmosphereCollectorPower,
        int irradiatorTime,
        int irradiatorFuelUsage,
        int basicSourceMultiplier,
        int laserSourceMultiplier,
        int targetChamberScale,
        int nucleosynthesisScale
) {
    /**
     * Volatile so that a set stored by receiveClient on one thread is seen by client() on another;
     * null means none has been received.
     */
    private static volatile MachineViewerStats clientStats;

    public MachineViewerStats {
        // Runs for every constructor, since the shorter ones delegate here: times, multipliers and
        // scales must be at least 1, and power and fuel use at least 0; for example,
        // oreLeacherTime 0 throws.
        if (oreLeacherTime <= 0 || oreLeacherPower < 0 || liquidCollectorPower < 0
                || atmosphereCollectorPower < 0 || irradiatorTime <= 0
                || irradiatorFuelUsage < 0 || basicSourceMultiplier <= 0
                || laserSourceMultiplier <= 0 || targetChamberScale <= 0
                || nucleosynthesisScale <= 0)
            throw new IllegalArgumentException("Viewer processing time must be positive and power values nonnegative");
    }

    public MachineViewerStats(
            int oreLeacherTime,
            int oreLeacherPower,
            int liquidCollectorPower,
            int atmosphereCollectorPower,
            int irradiatorTime,
            int irradiatorFuelUsage,
            int basicSourceMultiplier,
            int laserSourceMultiplier
    ) {
        this(oreLeacherTime, oreLeacherPower, liquidCollectorPower, atmosphereCollectorPower,
                irradiatorTime, irradiatorFuelUsage, basicSourceMultiplier, laserSourceMultiplier,
                ChamberConfig.TARGET_SCALE.get(), ChamberConfig.NUCLEOSYNTHESIS_SCALE.get());
    }

    public MachineViewerStats(
            int oreLeacherTime,
            int oreLeacherPower,
            int liquidCollectorPower,
            int atmosphereCollectorPower
    ) {
        this(oreLeacherTime, oreLeacherPower, liquidCollectorPower, atmosphereCollectorPower,
                IrradiatorConfig.PROCESS_TIME.get(), IrradiatorConfig.FUEL_USAGE.get(),
                AcceleratorConfig.SOURCES[0].multiplier().get(),
                AcceleratorConfig.SOURCES[1].multiplier().get());
    }

    public static MachineViewerStats configured() {
        return new MachineViewerStats(QMDConfig.ORE_LEACHER_TIME.get(),
                QMDConfig.ORE_LEACHER_POWER.get(), QMDConfig.LIQUID_COLLECTOR_POWER.get(),
                QMDConfig.ATMOSPHERE_COLLECTOR_POWER.get());
    }

    public static MachineViewerStats client() {
        // Read into a local once so that a concurrent resetClient cannot make the null check and
        // the returned value disagree.
        MachineViewerStats stats = clientStats;
        return stats == null ? configured() : stats;
    }

    public static void receiveClient(MachineViewerStats stats) {
        clientStats = Objects.requireNonNull(stats);
    }

    public static void resetClient() {
        clientStats = null;
    }
}
