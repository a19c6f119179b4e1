/*
 * Validates and runs a particle-chamber multiblock whose layout rules and behaviour depend on its
 * single controller part. Vacuum controllers hand validation and formation to a VacuumGeometry
 * helper. Other kinds are checked either as a square, odd-sized radial layout or as a 17-long
 * collision layout. After validation, assembly or restore works out power, detector efficiency and
 * capacities, pushes them to the controller, and sorts beam ports into input and output channels.
 * Each server tick passes those lists to the controller, and pausing or disassembly clears them
 * and marks every part broken.
 */
package lach_01298.qmd.multiblock;

import com.nred.nuclearcraft.multiblock.Multiblock;
import com.nred.nuclearcraft.registration.FluidRegistration;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.recipe.chamber.ChamberKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class ChamberMultiblock extends Multiblock<ChamberMultiblock> {
    /**
     * Set by isMachineWhole to the only controller part, or null when there is not exactly one;
     * the size limits, interior check, formation and ticking all branch on it.
     */
    @Nullable private AbstractChamberBlockEntity controller;
    /**
     * Inputs are kept in BlockPos order so their channel numbers stay stable; both lists are
     * emptied on break, so processTick then receives no ports.
     */
    private List<AbstractChamberBlockEntity> inputs = List.of(), outputs = List.of();
    /**
     * Recorded by validateCollision and read later by formed, refreshChannels and
     * collisionPortIndex, so it only reflects a collision layout once that validation has run.
     */
    private boolean collisionAlongX;
    private final VacuumGeometry vacuum = new VacuumGeometry(this);

    public ChamberMultiblock(Level level) { super(level); }
    @Nullable public AbstractChamberBlockEntity controller() { return controller; }
    @Override public int getMinimumInteriorLength() { return 1; }

    /**
     * Without a controller the limit is 15; vacuum chambers get at least 9, more if the config
     * allows, beam dumps 1, collision chambers 15 and other kinds 7.
     */
    @Override public int getMaximumInteriorLength() {
        return controller == null ? 15 : controller.role().vacuum()
                ? Math.max(9, VacuumConfig.MAX_SIZE.get())
                : controller.role().kind == ChamberKind.BEAM_DUMP ? 1
                : controller.role().kind == ChamberKind.COLLISION_CHAMBER ? 15 : 7;
    }

    /**
     * Matches the exact role, so vacuum beam ports are not returned for BEAM_PORT; a new list is
     * built on each call.
     */
    public List<AbstractChamberBlockEntity> parts(ChamberPart role) {
        return getParts(AbstractChamberBlockEntity.class).stream().filter(part -> part.role() == role).toList();
    }

    /**
     * The controller is resolved before the base shape check, so interior checks such as
     * isBlockGoodForInterior see this structure's controller; each failing rule records its own
     * error key through fail.
     */
    @Override protected boolean isMachineWhole(IMultiblockValidator validator) {
        List<AbstractChamberBlockEntity> controllers = getParts(AbstractChamberBlockEntity.class).stream()
                .filter(part -> part.role().controller()).toList();
        // Zero controllers and two or more both fail here, and controller is cleared; the error
        // points at the minimum corner, or the origin when no corner is known.
        if (controllers.size() != 1) { controller = null; return fail("controllers", getMinimumCoord().orElse(BlockPos.ZERO)); }
        this.controller = controllers.getFirst();
        if (!super.isMachineWhole(validator)) return false;
        // Vacuum chambers skip every remaining rule and rely only on the helper's result.
        if (controller.role().vacuum()) return vacuum.validate();
        // A particle chamber rejects any vacuum-family part, reporting the first one found.
        for (AbstractChamberBlockEntity part : getParts(AbstractChamberBlockEntity.class)) {
            if (part.role().vacuum()) return fail("foreign_part", part.getBlockPos());
        }
        if (parts(ChamberPart.ENERGY_PORT).isEmpty()) return fail("need_energy_ports", controller.getBlockPos());
        ChamberKind kind = controller.role().kind;
        // Decay and collision chambers must not have item or fluid ports
        if ((kind == ChamberKind.DECAY_CHAMBER || kind == ChamberKind.COLLISION_CHAMBER)
                && (!parts(ChamberPart.ITEM_PORT).isEmpty() || !parts(ChamberPart.FLUID_PORT).isEmpty()))
            return fail("no_material_ports", controller.getBlockPos());
        // A beam dump needs at least one fluid port flagged as output and no item ports.
        if (kind == ChamberKind.BEAM_DUMP && (parts(ChamberPart.FLUID_PORT).stream().noneMatch(AbstractChamberBlockEntity::output)
                || !parts(ChamberPart.ITEM_PORT).isEmpty())) return fail("dump_ports", controller.getBlockPos());
        return kind == ChamberKind.COLLISION_CHAMBER ? validateCollision() : validateRadial();
    }

    /**
     * An odd square footprint gives a single middle block; for example 7x7 gives radius 7 / 2 = 3,
     * so beam ports sit on the face centres at distance 3 and beam blocks at distances 1 and 2.
     */
    private boolean validateRadial() {
        if (getExteriorLengthX() != getExteriorLengthZ() || getExteriorLengthX() % 2 == 0) return fail("square_odd", getMiddleCoord());
        if (!hasRole(getMiddleCoord(), ChamberPart.CHAMBER)) return fail("center", getMiddleCoord());
        List<AbstractChamberBlockEntity> ports = parts(ChamberPart.BEAM_PORT);
        // Exactly one non-output beam port is allowed; the rest are outputs.
        if (ports.stream().filter(port -> !port.output()).count() != 1) return fail("one_input", getMiddleCoord());
        if (controller.role().kind == ChamberKind.BEAM_DUMP && ports.size() != 1) return fail("dump_beam", getMiddleCoord());
        int radius = getExteriorLengthX() / 2;
        Set<BlockPos> expected = new HashSet<>();
        // Only directions with a beam port at the face centre need a beam line; the other faces
        // are skipped.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos position = getMiddleCoord().relative(direction, radius);
            if (!hasRole(position, ChamberPart.BEAM_PORT)) continue;
            expected.add(position);
            for (int distance = 1; distance < radius; distance++) {
                if (!hasRole(getMiddleCoord().relative(direction, distance), ChamberPart.BEAM))
                    return fail("beam", getMiddleCoord().relative(direction, distance));
            }
        }
        // A port anywhere other than a face centre makes the list longer than the expected set, so
        // the counts differ; the list is non-empty here because the single-input rule already
        // passed.
        return expected.size() == ports.size() || fail("beam_port_position", ports.getFirst().getBlockPos());
    }

    /**
     * The longer horizontal side is the collision axis; when X and Z are equal, Z is used, so a
     * 17x17 footprint needs a height of 17.
     */
    private boolean validateCollision() {
        collisionAlongX = getExteriorLengthX() > getExteriorLengthZ();
        int length = collisionAlongX ? getExteriorLengthX() : getExteriorLengthZ();
        int width = collisionAlongX ? getExteriorLengthZ() : getExteriorLengthX();
        // Width must equal height and be odd so the axis runs through a single middle row and
        // column.
        if (length != 17 || width != getExteriorLengthY() || width % 2 == 0) return fail("collision_size", getMiddleCoord());
        // Offsets 1 to 15 cover every block between the two end faces of a 17-long axis.
        for (int offset = 1; offset < 16; offset++) {
            BlockPos pos = collisionAlongX ? new BlockPos(getMinX() + offset, getMiddleY(), getMiddleZ())
                    : new BlockPos(getMiddleX(), getMiddleY(), getMinZ() + offset);
            if (!hasRole(pos, ChamberPart.CHAMBER)) return fail("collision_axis", pos);
        }
        Set<BlockPos> expected = new HashSet<>();
        BlockPos first = collisionAlongX ? new BlockPos(getMinX(), getMiddleY(), getMiddleZ())
                : new BlockPos(getMiddleX(), getMiddleY(), getMinZ());
        BlockPos second = collisionAlongX ? new BlockPos(getMaxX(), getMiddleY(), getMiddleZ())
                : new BlockPos(getMiddleX(), getMiddleY(), getMaxZ());
        // Both end faces must hold input ports; the cast is reached only after hasRole has
        // confirmed a chamber block entity.
        for (BlockPos pos : List.of(first, second)) {
            if (!hasRole(pos, ChamberPart.BEAM_PORT) || ((AbstractChamberBlockEntity) getWorld().getBlockEntity(pos)).output())
                return fail("collision_input", pos);
            expected.add(pos);
        }
        // Output ports sit on both side faces at offsets 2 and 14 from the minimum end, four in
        // total.
        for (int offset : new int[] {2, 14}) {
            for (boolean positive : new boolean[] {false, true}) {
                BlockPos pos = collisionAlongX ? new BlockPos(getMinX() + offset, getMiddleY(), positive ? getMaxZ() : getMinZ())
                        : new BlockPos(positive ? getMaxX() : getMinX(), getMiddleY(), getMinZ() + offset);
                if (!hasRole(pos, ChamberPart.BEAM_PORT) || !((AbstractChamberBlockEntity) getWorld().getBlockEntity(pos)).output())
                    return fail("collision_output", pos);
                expected.add(pos);
            }
            // The cross-beam runs between the two side ports and skips width / 2, the axis block;
            // for width 5, beams are needed at 1 and 3.
            for (int cross = 1; cross < width - 1; cross++) {
                if (cross == width / 2) continue;
                BlockPos pos = collisionAlongX ? new BlockPos(getMinX() + offset, getMiddleY(), getMinZ() + cross)
                        : new BlockPos(getMinX() + cross, getMiddleY(), getMinZ() + offset);
                if (!hasRole(pos, ChamberPart.BEAM)) return fail("beam", pos);
            }
        }
        // Valid only when there are exactly the six ports checked above and no extra beam ports.
        return expected.size() == parts(ChamberPart.BEAM_PORT).size() || fail("beam_port_position", getMiddleCoord());
    }

    /**
     * False for any position without a chamber block entity, including air.
     */
    private boolean hasRole(BlockPos pos, ChamberPart role) {
        return getWorld().getBlockEntity(pos) instanceof AbstractChamberBlockEntity part && part.role() == role;
    }

    /**
     * Always returns false, so callers can write return fail(...) or append it with ||; the
     * coordinates are passed as message arguments.
     */
    private boolean fail(String key, BlockPos pos) {
        setLastError(pos, "qmd.multiblock_validation.chamber." + key, pos.getX(), pos.getY(), pos.getZ());
        return false;
    }

    /**
     * Air is always accepted; still plasma is also accepted, but only when the controller is a
     * vacuum one.
     */
    @Override protected boolean isBlockGoodForInterior(Level level, int x, int y, int z, IMultiblockValidator validator) {
        BlockPos pos = new BlockPos(x, y, z);
        return level.getBlockState(pos).isAir() || controller != null && controller.role().vacuum()
                && level.getFluidState(pos).is(FluidRegistration.CUSTOM_FLUID_MAP.get("plasma").still.get());
    }

    @Override protected void onMachineAssembled() { formed(); }
    @Override protected void onMachineRestored() { formed(); }

    /**
     * Runs after validation has set controller; vacuum chambers take only the helper's formation,
     * then channels and capabilities are refreshed.
     */
    private void formed() {
        if (controller == null) return;
        if (controller.role().vacuum()) {
            vacuum.formed();
            refreshChannels();
            for (AbstractChamberBlockEntity part : getParts(AbstractChamberBlockEntity.class)) getWorld().invalidateCapabilities(part.getBlockPos());
            return;
        }
        // Power starts from the per-kind config value and each detector adds its configured power,
        // summed in long and clamped to Integer.MAX_VALUE.
        int power = ChamberConfig.POWER.get(controller.role().kind).get();
        double efficiency = 1D;
        for (AbstractChamberBlockEntity part : getParts(AbstractChamberBlockEntity.class)) {
            if (!part.role().detector()) continue;
            ChamberConfig.Detector detector = ChamberConfig.DETECTORS.get(part.role());
            power = (int) Math.min(Integer.MAX_VALUE, (long) power + detector.power().get());
            // For collision chambers, distance is measured to the axis block level with the
            // detector along the axis; other kinds measure to the middle block.
            BlockPos center = controller.role().kind == ChamberKind.COLLISION_CHAMBER
                    ? collisionAlongX ? new BlockPos(part.getBlockPos().getX(), getMiddleY(), getMiddleZ())
                    : new BlockPos(getMiddleX(), getMiddleY(), part.getBlockPos().getZ()) : getMiddleCoord();
            // Efficiency starts at 1.0 and adds a detector's configured efficiency only when its
            // Manhattan distance is within the role's distance; for example, a silicon tracker
            // counts only if it touches the centre.
            if (center.distManhattan(part.getBlockPos()) <= part.role().distance) efficiency += detector.efficiency().get();
        }
        // Computed in long so a large exterior times the per-block config cannot overflow before
        // the clamp; a 7x7x7 chamber gives 343.
        long volume = (long) getExteriorLengthX() * getExteriorLengthY() * getExteriorLengthZ();
        controller.formed((int) Math.min(Integer.MAX_VALUE, volume * ChamberConfig.ENERGY_CAPACITY.get()), power, efficiency);
        // The input tank has a fixed configured size, while the output tank scales with volume
        // like the energy capacity.
        controller.tank(0).setCapacity(ChamberConfig.INPUT_CAPACITY.get());
        controller.tank(1).setCapacity((int) Math.min(Integer.MAX_VALUE, volume * ChamberConfig.OUTPUT_CAPACITY.get()));
        refreshChannels();
        // Capabilities are invalidated after the new values are set, so neighbours query again and
        // see the formed state.
        for (AbstractChamberBlockEntity part : getParts(AbstractChamberBlockEntity.class)) getWorld().invalidateCapabilities(part.getBlockPos());
    }

    /**
     * Public so it can be run again when ports change; it does nothing until a controller is
     * known.
     */
    public void refreshChannels() {
        if (controller == null) return;
        List<AbstractChamberBlockEntity> beamPorts = parts(controller.role().vacuum() ? ChamberPart.VACUUM_BEAM_PORT : ChamberPart.BEAM_PORT);
        inputs = beamPorts.stream().filter(port -> !port.output()).sorted(Comparator.comparing(BlockEntity::getBlockPos)).toList();
        outputs = beamPorts.stream().filter(AbstractChamberBlockEntity::output).toList();
        // Inputs get channels 0, 1, 2 and so on in BlockPos order.
        for (int i = 0; i < inputs.size(); i++) inputs.get(i).assignChannel(i);
        for (AbstractChamberBlockEntity port : beamPorts) port.setOutward(outward(port.getBlockPos()));
        // Vacuum chambers also give every non-interior part an outward face, then stop, so their
        // outputs get no channel here.
        if (controller.role().vacuum()) {
            for (AbstractChamberBlockEntity part : getParts(AbstractChamberBlockEntity.class)) {
                if (!part.role().interior) part.setOutward(outward(part.getBlockPos()));
            }
            return;
        }
        // Collision outputs are reordered by their fixed slot, so controller output channel i
        // always maps to the same port position.
        if (controller.role().kind == ChamberKind.COLLISION_CHAMBER) {
            ArrayList<AbstractChamberBlockEntity> sorted = new ArrayList<>(outputs);
            sorted.sort(Comparator.comparingInt(port -> collisionPortIndex(port.getBlockPos())));
            outputs = List.copyOf(sorted);
            for (int i = 0; i < outputs.size(); i++) outputs.get(i).assignChannel(controller.outputChannel(i));
        } else if (!inputs.isEmpty()) {
            Direction inputDirection = outward(inputs.getFirst().getBlockPos());
            for (AbstractChamberBlockEntity output : outputs) {
                Direction direction = outward(output.getBlockPos());
                // Channels follow the face relative to the input: for an input facing WEST, the
                // NORTH port (clockwise) gets index 0, EAST (opposite) gets 1 and SOUTH gets 2.
                int index = direction == inputDirection.getClockWise() ? 0 : direction == inputDirection.getOpposite() ? 1 : 2;
                output.assignChannel(controller.outputChannel(index));
            }
        }
    }

    /**
     * Slots: along X, positive-Z near 0, far 1, negative-Z far 2, near 3; along Z, negative-X near
     * 0, far 1, positive-X far 2, near 3, where near means offset 2 from the minimum end.
     */
    private int collisionPortIndex(BlockPos position) {
        if (collisionAlongX) {
            boolean near = position.getX() == getMinX() + 2;
            boolean positive = position.getZ() == getMaxZ();
            return positive ? near ? 0 : 1 : near ? 3 : 2;
        }
        boolean near = position.getZ() == getMinZ() + 2;
        boolean positive = position.getX() == getMaxX();
        return positive ? near ? 3 : 2 : near ? 0 : 1;
    }

    /**
     * X faces are tested before Z faces, so edge blocks resolve to WEST or EAST; anything not on a
     * side face counts as DOWN at the minimum height and UP otherwise.
     */
    private Direction outward(BlockPos pos) {
        if (pos.getX() == getMinX()) return Direction.WEST;
        if (pos.getX() == getMaxX()) return Direction.EAST;
        if (pos.getZ() == getMinZ()) return Direction.NORTH;
        if (pos.getZ() == getMaxZ()) return Direction.SOUTH;
        return pos.getY() == getMinY() ? Direction.DOWN : Direction.UP;
    }

    public void requestValidation() { forceStructureUpdate(getWorld()); }

    @Override protected void onMachinePaused() { broken(); }
    @Override protected void onMachineDisassembled() { broken(); }

    /**
     * Every part is reset and its capabilities invalidated, then the port lists are emptied so
     * later ticks pass none.
     */
    private void broken() {
        for (AbstractChamberBlockEntity part : getParts(AbstractChamberBlockEntity.class)) {
            part.broken();
            getWorld().invalidateCapabilities(part.getBlockPos());
        }
        inputs = List.of(); outputs = List.of();
    }

    @Override protected boolean updateServer() {
        super.updateServer();
        // The larger horizontal exterior length is passed as the chamber's size.
        if (controller != null) controller.processTick(inputs, outputs, Math.max(getExteriorLengthX(), getExteriorLengthZ()));
        return controller != null && controller.active();
    }

    @Override protected void updateClient() {}
    @Override protected void onAssimilate(IMultiblockController<ChamberMultiblock> assimilated) {}
    @Override protected void onAssimilated(IMultiblockController<ChamberMultiblock> assimilator) { super.onAssimilated(assimilator); }
    /**
     * No multiblock state is written or read during sync.
     */
    @Override public CompoundTag syncDataTo(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) { return tag; }
    @Override public void syncDataFrom(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {}
}
