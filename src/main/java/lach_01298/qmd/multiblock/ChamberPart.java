/*
 * Lists every block role found in particle and vacuum chambers, with its registry id, whether it
 * belongs inside the structure, its detector stats, and the chamber kind it controls.
 * ChamberMultiblock uses these roles to check layouts and compute power and efficiency. Several
 * predicates use ordinal ranges, so the order of the constants decides which roles count as vacuum
 * or heater parts.
 */
package lach_01298.qmd.multiblock;

import lach_01298.qmd.recipe.chamber.ChamberKind;

import org.jetbrains.annotations.Nullable;

public enum ChamberPart {
    CASING("particle_chamber_casing", false),
    GLASS("particle_chamber_glass", false),
    BEAM("particle_chamber_beam", true),
    CHAMBER("particle_chamber", true),
    ENERGY_PORT("particle_chamber_energy_port", false),
    ITEM_PORT("particle_chamber_port", false),
    FLUID_PORT("particle_chamber_fluid_port", false),
    BEAM_PORT("particle_chamber_beam_port", false),
    /**
     * Detectors are the roles with positive efficiency; ChamberMultiblock reads their power and
     * efficiency from config, but the counting range comes from distance here.
     */
    BUBBLE_CHAMBER("bubble_chamber", true, 0.075D, 200, 2),
    SILICON_TRACKER("silicon_tracker", true, 0.15D, 2000, 1),
    WIRE_CHAMBER("wire_chamber", true, 0.10D, 1000, 2),
    EM_CALORIMETER("em_calorimeter", true, 0.05D, 200, 3),
    HADRON_CALORIMETER("hadron_calorimeter", true, 0.025D, 100, 5),
    /**
     * Controller roles carry a chamber kind, which is what controller() tests.
     */
    TARGET_CONTROLLER("target_chamber_controller", ChamberKind.TARGET_CHAMBER),
    DECAY_CONTROLLER("decay_chamber_controller", ChamberKind.DECAY_CHAMBER),
    COLLISION_CONTROLLER("collision_chamber_controller", ChamberKind.COLLISION_CHAMBER),
    BEAM_DUMP_CONTROLLER("beam_dump_controller", ChamberKind.BEAM_DUMP),
    /**
     * Every constant from here to the end counts as vacuum, including the last two controllers,
     * because vacuum() compares ordinals with this one.
     */
    VACUUM_CASING("vacuum_chamber_casing", false),
    VACUUM_GLASS("vacuum_chamber_glass", false),
    VACUUM_BEAM("vacuum_chamber_beam", true),
    VACUUM_COIL("vacuum_chamber_coil", true),
    PLASMA_GLASS("vacuum_chamber_plasma_glass", true),
    PLASMA_NOZZLE("vacuum_chamber_plasma_nozzle", true),
    VACUUM_LASER("vacuum_chamber_laser", false),
    VACUUM_ENERGY_PORT("vacuum_chamber_energy_port", false),
    VACUUM_ITEM_PORT("vacuum_chamber_port", false),
    VACUUM_FLUID_PORT("vacuum_chamber_fluid_port", false),
    VACUUM_BEAM_PORT("vacuum_chamber_beam_port", false),
    COOLANT_VENT("vacuum_chamber_vent", false),
    HEATER_VENT("vacuum_chamber_heater_vent", false),
    REDSTONE_PORT("vacuum_chamber_redstone_port", false),
    /**
     * Heaters are the inclusive ordinal range from HEATER_IRON to HEATER_DIAMOND, so a new heater
     * must sit inside it.
     */
    HEATER_IRON("vacuum_chamber_heater_iron", true),
    HEATER_REDSTONE("vacuum_chamber_heater_redstone", true),
    HEATER_QUARTZ("vacuum_chamber_heater_quartz", true),
    HEATER_OBSIDIAN("vacuum_chamber_heater_obsidian", true),
    HEATER_GLOWSTONE("vacuum_chamber_heater_glowstone", true),
    HEATER_LAPIS("vacuum_chamber_heater_lapis", true),
    HEATER_GOLD("vacuum_chamber_heater_gold", true),
    HEATER_DIAMOND("vacuum_chamber_heater_diamond", true),
    CONTAINMENT_CONTROLLER("neutral_containment_controller", ChamberKind.NEUTRAL_CONTAINMENT),
    NUCLEOSYNTHESIS_CONTROLLER("nucleosynthesis_chamber_controller", ChamberKind.NUCLEOSYNTHESIS_CHAMBER);

    public final String id;
    /**
     * True for blocks placed inside the structure, such as beams, chambers, detectors, coils and
     * heaters; vacuum refreshChannels gives an outward face only to parts where this is false.
     */
    public final boolean interior;
    public final double efficiency;
    public final int power;
    /**
     * Maximum Manhattan distance from the chamber centre at which a detector adds its efficiency;
     * zero for all other roles.
     */
    public int distance;
    @Nullable public final ChamberKind kind;

    ChamberPart(String id, boolean interior) { this(id, interior, 0D, 0, 0); }
    ChamberPart(String id, boolean interior, double efficiency, int power, int distance) {
        this.id = id; this.interior = interior; this.efficiency = efficiency; this.power = power; this.distance = distance; this.kind = null;
    }
    /**
     * Controllers are never interior and have no detector stats.
     */
    ChamberPart(String id, ChamberKind kind) { this.id = id; this.kind = kind; this.interior = false; this.efficiency = 0D; this.power = 0; this.distance = 0; }

    public boolean controller() { return kind != null; }
    public boolean detector() { return efficiency > 0D; }
    public boolean vacuum() { return ordinal() >= VACUUM_CASING.ordinal(); }
    public boolean heater() { return ordinal() >= HEATER_IRON.ordinal() && ordinal() <= HEATER_DIAMOND.ordinal(); }
    public boolean casing() { return this == CASING || this == VACUUM_CASING; }
    public boolean beamPort() { return this == BEAM_PORT || this == VACUUM_BEAM_PORT; }
    public boolean energyPort() { return this == ENERGY_PORT || this == VACUUM_ENERGY_PORT; }
    public boolean itemPort() { return this == ITEM_PORT || this == VACUUM_ITEM_PORT; }
    /**
     * Both vent roles count as fluid ports, in addition to the two plain fluid-port roles.
     */
    public boolean fluidPort() { return this == FLUID_PORT || this == VACUUM_FLUID_PORT || this == COOLANT_VENT || this == HEATER_VENT; }
}
