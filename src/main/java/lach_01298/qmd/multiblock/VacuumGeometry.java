/*
 * Checks that a vacuum chamber multiblock has the layout its controller kind needs, then pushes
 * derived stats to the controller once it forms. validate first rejects non-vacuum parts and
 * missing energy or coolant ports, then applies either the neutral containment or the
 * nucleosynthesis shape rules. Each failed rule records an error key with a block's coordinates
 * and returns false. The nucleosynthesis rules set the orientation fields that pos reads and
 * record the plasma core blocks. formed reads that plasma list, so it depends on the last
 * validate.
 */
package lach_01298.qmd.multiblock;

import com.nred.nuclearcraft.registration.FluidRegistration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.recipe.chamber.ChamberKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class VacuumGeometry {
    private final ChamberMultiblock machine;
    /**
     * Set only during nucleosynthesis checks. alongX means the 11-long side runs along X, and
     * positiveInput means the beam port is at the u = 10 end.
     */
    private boolean alongX, positiveInput;
    /**
     * Plasma core positions from the last validation. The list is empty for neutral containment.
     */
    private List<BlockPos> plasma = List.of();
    public VacuumGeometry(ChamberMultiblock machine) { this.machine = machine; }
    private List<AbstractChamberBlockEntity> parts(ChamberPart role) { return machine.parts(role); }
    private boolean has(BlockPos p, ChamberPart role) { return machine.getWorld().getBlockEntity(p) instanceof AbstractChamberBlockEntity part && part.role() == role; }
    /**
     * Always returns false, so checks can end with return fail(...).
     */
    private boolean fail(String key, BlockPos p) { machine.setLastError(p, "qmd.multiblock_validation.vacuum." + key, p.getX(), p.getY(), p.getZ()); return false; }

    public boolean validate() {
        var c = machine.controller();
        for (var part : machine.getParts(AbstractChamberBlockEntity.class)) if (!part.role().vacuum()) return fail("foreign_part", part.getBlockPos());
        if (parts(ChamberPart.VACUUM_ENERGY_PORT).isEmpty()) return fail("energy", c.getBlockPos());
        if (!ports(ChamberPart.COOLANT_VENT)) return fail("cooling_vents", c.getBlockPos());
        return c.role().kind == ChamberKind.NEUTRAL_CONTAINMENT ? neutral() : nucleosynthesis();
    }

    /**
     * True only if the role has at least one output part and one input part. A role with no parts
     * gives false.
     */
    private boolean ports(ChamberPart role) {
        return parts(role).stream().anyMatch(AbstractChamberBlockEntity::output) && parts(role).stream().anyMatch(p -> !p.output());
    }

    private boolean neutral() {
        int lx = machine.getExteriorLengthX(), ly = machine.getExteriorLengthY(), lz = machine.getExteriorLengthZ();
        // Config sizes get 2 added before they are compared with exterior lengths. max is raised
        // to min if it is configured lower.
        int min = VacuumConfig.MIN_SIZE.get() + 2;
        int max = Math.max(min, VacuumConfig.MAX_SIZE.get() + 2);
        // The footprint must be a square with an odd side, so every wall has a centre block.
        if (lx != lz || lx % 2 == 0 || lx < min || lx > max || ly < min || ly > max) return fail("neutral_size", machine.getMiddleCoord());
        if (!parts(ChamberPart.VACUUM_FLUID_PORT).isEmpty() || !parts(ChamberPart.HEATER_VENT).isEmpty()) return fail("neutral_ports", machine.getMiddleCoord());
        var lasers = parts(ChamberPart.VACUUM_LASER);
        var beams = parts(ChamberPart.VACUUM_BEAM_PORT);
        if (lasers.size() != 2 || beams.size() != 2 || beams.stream().anyMatch(AbstractChamberBlockEntity::output)) return fail("neutral_beams", machine.getMiddleCoord());
        var laserSpaces = new HashSet<BlockPos>();
        var beamSpaces = new HashSet<BlockPos>();
        // The first laser's wall picks the layout: lasers on both X walls and beam ports on both Z
        // walls, or the reverse.
        boolean laserChannels = lasers.getFirst().getBlockPos().getX() == machine.getMinX()
                || lasers.getFirst().getBlockPos().getX() == machine.getMaxX();
        for (var d : Direction.Plane.HORIZONTAL) {
            // lx / 2 from the middle reaches the wall; for lx = 7 that is 3 blocks.
            var p = machine.getMiddleCoord().relative(d, lx / 2);
            boolean laser = d.getAxis() == Direction.Axis.X == laserChannels;
            if (!has(p, laser ? ChamberPart.VACUUM_LASER : ChamberPart.VACUUM_BEAM_PORT)) return fail("neutral_beams", p);
            (laser ? laserSpaces : beamSpaces).add(p);
        }
        for (int x = machine.getMinX() + 1; x < machine.getMaxX(); x++) for (int y = machine.getMinY() + 1; y < machine.getMaxY(); y++)
            for (int z = machine.getMinZ() + 1; z < machine.getMaxZ(); z++) {
                var p = new BlockPos(x, y, z);
                // Coils form a square ring in the top and bottom interior layers, one block in
                // from the interior walls. A 7-wide exterior needs x and z from 2 to 4 without the
                // centre, which is eight coils per layer. Every other interior block must be air.
                boolean rim = (y == machine.getMinY() + 1 || y == machine.getMaxY() - 1)
                        && x >= machine.getMinX() + 2 && x <= machine.getMaxX() - 2
                        && z >= machine.getMinZ() + 2 && z <= machine.getMaxZ() - 2
                        && (x == machine.getMinX() + 2 || x == machine.getMaxX() - 2 || z == machine.getMinZ() + 2 || z == machine.getMaxZ() - 2);
                if (rim ? !has(p, ChamberPart.VACUUM_COIL) : !machine.getWorld().getBlockState(p).isAir()) return fail("neutral_coils", p);
            }
        plasma = List.of();
        return true;
    }

    /**
     * Maps local u (along the 11-long side), y and v (across it) to world coordinates, swapping x
     * and z when the long side runs along Z.
     */
    private BlockPos pos(int u, int y, int v) {
        return alongX
                ? new BlockPos(machine.getMinX() + u, machine.getMinY() + y, machine.getMinZ() + v)
                : new BlockPos(machine.getMinX() + v, machine.getMinY() + y, machine.getMinZ() + u);
    }

    private boolean nucleosynthesis() {
        alongX = machine.getExteriorLengthX() == 11;
        // The frame must be 11 × 7 × 5, with the 11-long side on either X or Z.
        if (machine.getExteriorLengthY() != 7 || (alongX ? machine.getExteriorLengthZ() != 5 : machine.getExteriorLengthZ() != 11 || machine.getExteriorLengthX() != 5))
            return fail("nucleosynthesis_size", machine.getMiddleCoord());
        if (!parts(ChamberPart.VACUUM_ITEM_PORT).isEmpty() || !parts(ChamberPart.VACUUM_LASER).isEmpty() || !parts(ChamberPart.VACUUM_COIL).isEmpty())
            return fail("nucleosynthesis_ports", machine.getMiddleCoord());
        if (!ports(ChamberPart.HEATER_VENT)) return fail("heater_vents", machine.getMiddleCoord());
        var beams = parts(ChamberPart.VACUUM_BEAM_PORT);
        if (beams.size() != 1 || beams.getFirst().output()) return fail("nucleosynthesis_beam", machine.getMiddleCoord());
        // The single input beam port must sit at u = 10 or u = 0, at height 2 and v = 2. Its end
        // becomes the input end for the fluid ports.
        positiveInput = beams.getFirst().getBlockPos().equals(pos(10, 2, 2));
        if (!positiveInput && !beams.getFirst().getBlockPos().equals(pos(0, 2, 2)))
            return fail("nucleosynthesis_beam", beams.getFirst().getBlockPos());
        if (parts(ChamberPart.VACUUM_FLUID_PORT).size() != 4) return fail("nucleosynthesis_ports", machine.getMiddleCoord());
        // Fluid ports must sit at heights 3 and 5 on both ends, and those on the beam's end must
        // be inputs. Inputs get channels 4 (height 5) and 5 (height 3), and outputs get 6 and 7.
        for (int x : new int[]{0, 10}) for (int h : new int[]{3, 5}) {
            var p = pos(x, h, 2);
            if (!has(p, ChamberPart.VACUUM_FLUID_PORT)) return fail("nucleosynthesis_ports", p);
            // has() has already confirmed a chamber part here, so the cast holds.
            var part = (AbstractChamberBlockEntity) machine.getWorld().getBlockEntity(p);
            boolean input = x == 10 == positiveInput;
            if (part.output() == input) return fail("fluid_direction", p);
            part.assignChannel((input ? 4 : 6) + (h == 5 ? 0 : 1));
        }
        var spaces = new ArrayList<BlockPos>();
        // Beam blocks rise at u = 1 and u = 9 and run along the top at y = 5. Nozzles sit at u = 2
        // and u = 8. Glass surrounds the five-block core line from u = 3 to u = 7, and that core
        // must be air or plasma fluid. Every other interior block must be air or a heater.
        for (int u = 1; u <= 9; u++) for (int y = 1; y <= 5; y++) for (int v = 1; v <= 3; v++) {
            var p = pos(u, y, v);
            ChamberPart required = null;
            if (v == 2 && (y == 5 || (u == 1 || u == 9) && y >= 2)) required = ChamberPart.VACUUM_BEAM;
            else if (v == 2 && y == 2 && (u == 2 || u == 8)) required = ChamberPart.PLASMA_NOZZLE;
            else if (u >= 3 && u <= 7 && ((v == 2 && (y == 1 || y == 3)) || (y == 2 && (v == 1 || v == 3)))) required = ChamberPart.PLASMA_GLASS;
            else if (u >= 3 && u <= 7 && y == 2 && v == 2) {
                spaces.add(p);
                if (!machine.getWorld().getBlockState(p).isAir()
                        && !machine.getWorld().getFluidState(p).is(FluidRegistration.CUSTOM_FLUID_MAP.get("plasma").still.get()))
                    return fail("plasma_space", p);
                continue;
            }
            if (required != null) {
                if (!has(p, required)) return fail("apparatus", p);
            } else if (!machine.getWorld().getBlockState(p).isAir()
                    && !(machine.getWorld().getBlockEntity(p) instanceof AbstractChamberBlockEntity part && part.role().heater()))
                return fail("apparatus", p);
        }
        plasma = List.copyOf(spaces);
        return true;
    }

    public void formed() {
        var c = machine.controller();
        if (c == null || c.vacuum() == null) return;
        // Power is summed as a long and clamped to int, while heat stays a long. maxTemp starts at
        // 400 and takes the lowest component limit, with 110 passed as the fallback.
        int power = 0, maxTemp = 400;
        long heat = 0;
        for (var part : machine.getParts(AbstractChamberBlockEntity.class)) {
            int i = VacuumConfig.componentIndex(part.role());
            if (i < 0) continue;
            power = (int) Math.min(Integer.MAX_VALUE, power + (long) VacuumConfig.value(VacuumConfig.POWER.get(), i, 0));
            heat += VacuumConfig.value(VacuumConfig.HEAT.get(), i, 0);
            maxTemp = Math.min(maxTemp, VacuumConfig.value(VacuumConfig.MAX_TEMPERATURE.get(), i, 110));
        }
        long cooling = heaterCooling();
        int volume = machine.getExteriorLengthX() * machine.getExteriorLengthY() * machine.getExteriorLengthZ();
        c.formed((int) Math.min(Integer.MAX_VALUE, (long) volume * VacuumConfig.ENERGY_CAPACITY.get()), power, 1d);
        c.vacuum().formed(volume, heat, cooling, maxTemp, plasma);
        // Uses the same X-wall test as the neutral checks, and gives false when there are no
        // lasers.
        boolean lasers = !parts(ChamberPart.VACUUM_LASER).isEmpty()
                && (parts(ChamberPart.VACUUM_LASER).getFirst().getBlockPos().getX() == machine.getMinX()
                || parts(ChamberPart.VACUUM_LASER).getFirst().getBlockPos().getX() == machine.getMaxX());
        c.visualBounds(new BlockPos(machine.getMinX(), machine.getMinY(), machine.getMinZ()),
                new BlockPos(machine.getMaxX(), machine.getMaxY(), machine.getMaxZ()), lasers);
        c.syncVisuals();
        // In neutral containment, tank 2 holds (interiorX − 4)³ × 8000; an interior of 7 gives 27
        // × 8000 = 216000. Other tanks multiply volume (tanks 0–1), 100 (tanks 2–3) or 10 (tanks
        // 4–7) by the input capacity for even indices or the output capacity for odd ones.
        int neutralTank = (int) Math.min(2_147_483_647d, Math.pow(machine.getInteriorLengthX() - 4, 3) * 8000d);
        for (int i = 0; i < 8; i++) c.tank(i).setCapacity(i == 2
                && c.role().kind == ChamberKind.NEUTRAL_CONTAINMENT
                ? neutralTank
                : (int) Math.min(Integer.MAX_VALUE, (long) (i < 2 ? volume : i < 4 ? 100 : 10) * (i % 2 == 0
                ? VacuumConfig.INPUT_CAPACITY.get()
                : VacuumConfig.OUTPUT_CAPACITY.get())));
    }

    private long heaterCooling() {
        var valid = new HashSet<BlockPos>();
        boolean changed;
        // A heater's rule can depend on heaters already marked valid, so passes repeat until one
        // adds nothing. The set only grows, so the loop ends.
        do {
            changed = false;
            for (var part : machine.getParts(AbstractChamberBlockEntity.class)) {
                if (!part.role().heater() || valid.contains(part.getBlockPos())) continue;
                if (heaterValid(part, valid)) {
                    valid.add(part.getBlockPos());
                    changed = true;
                }
            }
        } while (changed);
        long cooling = 0;
        // Only valid heaters add cooling, looked up by the role's offset from HEATER_IRON with a
        // default of 0.
        for (var part : machine.getParts(AbstractChamberBlockEntity.class))
            if (valid.contains(part.getBlockPos()))
                cooling += VacuumConfig.value(VacuumConfig.HEATER_COOLING.get(), part.role().ordinal() - ChamberPart.HEATER_IRON.ordinal(), 0);
        return cooling;
    }

    private boolean heaterValid(AbstractChamberBlockEntity part, Set<BlockPos> valid) {
        // The rule key is the role id after the vacuum_chamber_heater_ prefix. A heater with no
        // rule is never valid.
        var rule = VacuumConfig.HEATER_RULES.get(part.role().id.substring("vacuum_chamber_heater_".length()));
        return rule != null && VacuumHeaters.test(rule.get(), part, valid);
    }
}
