/*
 * Forms and runs a particle accelerator multiblock whose shape rules and beam behaviour depend on
 * the kind taken from its single controller part. isMachineWhole collects the parts, checks the
 * outer envelope for that kind, lays out the beam path and ports, and tallies the magnet and
 * cavity assemblies along the path into energy, heat, strength and efficiency figures. formed then
 * sizes the energy store, heat capacity and tanks from the interior volume. Each server tick,
 * updateServer exchanges heat with the surroundings, runs one coolant recipe, reads the redstone
 * or percentage control and hands off to the kind's logic object. That logic calls back into
 * operateBeam, which draws particles from a source or an input port, and into emit, which pushes
 * them out. The same fields are written to and read from NBT for saving, client sync and the menu.
 */
package lach_01298.qmd.multiblock.accelerator;

import com.nred.nuclearcraft.multiblock.Multiblock;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lach_01298.qmd.block.accelerator.AbstractAcceleratorBlock;
import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.multiblock.CuboidBounds;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.ParticleStorageAccelerator;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.accelerator.AbstractAcceleratorRecipe;
import lach_01298.qmd.recipe.accelerator.AcceleratorSourceRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class Accelerator extends Multiblock<Accelerator> {
    public final AcceleratorEnergy energy = new AcceleratorEnergy();
    /**
     * Both coolant capacities here are only defaults; formed replaces them with figures scaled by
     * interior volume.
     */
    public final FluidTank coolantInput = new FluidTank(1_000), coolantOutput = new FluidTank(320_000);
    /**
     * Five fluid tanks for use by the kind logic; formed resets each one's capacity to 1000 times
     * the configured input capacity.
     */
    public final FluidTank[] processFluids = {new FluidTank(16_000), new FluidTank(16_000), new FluidTank(16_000), new FluidTank(16_000), new FluidTank(16_000)};
    /**
     * Beam slots are emptied at the start of every server tick; operateBeam puts the current input
     * stack in slot 0.
     */
    public final ParticleStorageAccelerator[] beams = {new ParticleStorageAccelerator(), new ParticleStorageAccelerator(), new ParticleStorageAccelerator()};
    public AcceleratorKind kind = AcceleratorKind.LINEAR;
    public AbstractAcceleratorBlockEntity controller;
    /**
     * heat runs from 0 to heatCapacity, and temperature() maps that range linearly onto 0 to 400.
     */
    public long heat, heatCapacity = 25_000, requiredEnergy, rawHeating, cooling, currentHeating, voltage;
    public double quadrupoleStrength, dipoleStrength, efficiency = 1, maxTemperature = 400, work, recipeWork;
    /**
     * A percentage of -1 means the redstone signal drives the machine; error is 0 when fine, 1 for
     * overheating, 2 for too little energy and 3 for an output focus of zero or less.
     */
    public int cavities, quadrupoles, dipoles, percentage = -1, error;
    public boolean operating, initialized;
    private CuboidBounds bounds;
    private Direction.Axis axis;
    /**
     * Rebuilt as an immutable snapshot keyed by position at each validation; most structural
     * checks look parts up here instead of querying the world.
     */
    private Map<BlockPos, AbstractAcceleratorBlockEntity> parts = Map.of();
    /**
     * path holds the beam line that validation laid out; components holds every block that belongs
     * to a counted magnet, cavity or spectrometer layer.
     */
    private Set<BlockPos> path = Set.of(), components = Set.of();
    /**
     * The fraction of a coolant recipe run carried between ticks, kept within 0 to 1.
     */
    private double coolingRemainder;
    private String validationMessage = "Unassembled";

    public Accelerator(Level level) { super(level); }
    @Override public int getMinimumInteriorLength() { return 3; }
    /**
     * The larger of the two configured maximums lets either a linear or a ring build pass the base
     * size check; each kind's own limit is enforced in isMachineWhole.
     */
    @Override public int getMaximumInteriorLength() { return Math.max(AcceleratorConfig.LINEAR_MAX.get(), AcceleratorConfig.RING_MAX.get()); }
    /**
     * Interior blocks pass here if they are air or any accelerator part; which roles may sit where
     * is checked later in isMachineWhole.
     */
    @Override protected boolean isBlockGoodForInterior(Level level, int x, int y, int z, IMultiblockValidator validator) {
        BlockPos pos = new BlockPos(x, y, z);
        return level.getBlockState(pos).isAir() || level.getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity;
    }
    @Override protected int getMinimumNumberOfPartsForAssembledMachine() { return 50; }
    public String validationMessage() { return validationMessage; }
    /**
     * Records the message, with the position appended when one is given, as the last error, and
     * returns false so that checks can end with return fail(...).
     */
    private boolean fail(String message, BlockPos position) {
        validationMessage = message + (position == null ? "" : " at " + position.toShortString());
        setLastError("qmd.multiblock.accelerator.invalid", position == null ? List.of() : List.of(position.asLong()), validationMessage);
        return false;
    }

    /**
     * Example: heat 12,500 with capacity 25,000 gives round(200.0) = 200. The Math.max guard keeps
     * a zero capacity from dividing by zero, and the clamp keeps the result between 0 and 400.
     */
    public int temperature() { return Math.clamp(Math.round(400.0 * heat / Math.max(1, heatCapacity)), 0, 400); }
    /**
     * Streams over the whole part map on each call, so the role lists are recomputed every time
     * they are asked for.
     */
    public List<AbstractAcceleratorBlockEntity> parts(AcceleratorPartType.Role role) { return parts.values().stream().filter(part -> part.partType().role == role).toList(); }

    @Override protected boolean isMachineWhole(IMultiblockValidator validator) {
        HashMap<BlockPos, AbstractAcceleratorBlockEntity> found = new HashMap<>();
        for (AbstractAcceleratorBlockEntity part : getParts(AbstractAcceleratorBlockEntity.class)) found.put(part.getBlockPos(), part);
        // Each validation replaces the part map, so parts left over from an earlier shape are
        // dropped.
        parts = Map.copyOf(found);
        var controllers = parts(AcceleratorPartType.Role.CONTROLLER);
        // The controller's part type sets kind, and every shape rule below branches on kind, so
        // zero or several controllers stop validation at once.
        if (controllers.size() != 1) return fail("Exactly one accelerator controller is required", null);
        controller = controllers.getFirst();
        kind = controller.partType().kind;
        // CuboidBounds is built from the multiblock's corners, and every later position test uses
        // it.
        bounds = new CuboidBounds(getMinimumCoord().orElseThrow(), getMaximumCoord().orElseThrow());
        if (!bounds.chunksLoaded(getWorld())) return fail("All accelerator chunks must be loaded", controller.getBlockPos());
        int x = bounds.sizeX(), y = bounds.sizeY(), z = bounds.sizeZ();
        if (kind == AcceleratorKind.SPECTROMETER) {
            // The spectrometer's beam runs along whichever horizontal side is not 7. When the
            // footprint is 7 by 7, the first source decides: sources must face across the beam, so
            // a source facing along X puts the beam on Z, and otherwise on X.
            axis = x != 7 ? Direction.Axis.X : z != 7 ? Direction.Axis.Z : !parts(AcceleratorPartType.Role.SOURCE).isEmpty() && parts(AcceleratorPartType.Role.SOURCE).getFirst().facing().getAxis() != Direction.Axis.Z ? Direction.Axis.Z : Direction.Axis.X;
            int width = axis == Direction.Axis.X ? z : x, length = axis == Direction.Axis.X ? x : z;
            // Example: a 7 × 7 × 9 envelope passes with length 9; a length of 8 fails the
            // odd-length rule, and 3 fails the minimum.
            if (y != 7 || width != 7 || length < 5 || length > AcceleratorConfig.LINEAR_MAX.get() || length % 2 != 1) return fail("Mass spectrometers require height 7, width 7 and odd length 5 or greater", controller.getBlockPos());
        } else if (kind == AcceleratorKind.RING || kind == AcceleratorKind.DECELERATOR) {
            axis = Direction.Axis.X;
            // Rings and decelerators need a square footprint, so one configured range bounds both
            // the X and Z sizes.
            if (y != 5 || x != z || x < AcceleratorConfig.RING_MIN.get() || x > AcceleratorConfig.RING_MAX.get()) return fail("Ring accelerators require a square five-block-high toroid within configured size limits", controller.getBlockPos());
        } else if (kind == AcceleratorKind.LINEAR) {
            // The beam runs along the longer horizontal side; when the two sides are equal it runs
            // along Z.
            axis = x > z ? Direction.Axis.X : Direction.Axis.Z;
            int width = axis == Direction.Axis.X ? z : x, length = axis == Direction.Axis.X ? x : z;
            if (y != 5 || width != 5 || length < AcceleratorConfig.LINEAR_MIN.get() || length > AcceleratorConfig.LINEAR_MAX.get()) return fail("Linear accelerators require height 5, width 5 and configured length", controller.getBlockPos());
        } else {
            axis = Direction.Axis.X;
            // Every other kind, such as the diverter and splitter, must fill exactly a 5 × 5 × 5
            // box.
            if (x != 5 || y != 5 || z != 5) return fail("Beam routing machines require a 5 × 5 × 5 envelope", controller.getBlockPos());
        }

        // Every position in the envelope is classified as shell, interior within the footprint, or
        // inside the ring hole.
        for (BlockPos mutable : bounds.positions()) {
            BlockPos pos = mutable.immutable();
            boolean shell = shell(pos);
            AbstractAcceleratorBlockEntity part = parts.get(pos);
            // Shell positions must hold a part that is not an interior type. Because a null part
            // fails here, the edge check on the next line can read part safely.
            if (shell && (part == null || part.partType().isInterior())) return fail("Missing accelerator wall", pos);
            if (shell && bounds.isEdge(pos) && part.partType().role != AcceleratorPartType.Role.CASING) return fail("Frame blocks must be accelerator casing", pos);
            // Inside the footprint, non-shell positions may be air or an interior-type part; any
            // other block fails.
            if (!shell && footprint(pos) && !getWorld().getBlockState(pos).isAir() && (part == null || !part.partType().isInterior())) return fail("Invalid interior block", pos);
            // Only ring footprints exclude positions, so this fires only for a part placed in the
            // open centre of a toroid.
            if (part != null && !footprint(pos)) return fail("Accelerator part occupies the toroid hole", pos);
        }

        // These three port roles are required for every kind, including spectrometers, so they are
        // checked before the spectrometer branch leaves.
        if (parts(AcceleratorPartType.Role.ENERGY_PORT).isEmpty()
                || parts(AcceleratorPartType.Role.COOLANT_INLET).isEmpty()
                || parts(AcceleratorPartType.Role.COOLANT_OUTLET).isEmpty()) {
            return fail("An energy port, coolant inlet and coolant outlet are required", controller.getBlockPos());
        }
        // Spectrometers have no beam path or assemblies in this sense; validateSpectrometer sets
        // their stats and finishes validation.
        if (kind == AcceleratorKind.SPECTROMETER) return validateSpectrometer();

        Set<BlockPos> beamPath = new HashSet<>();
        // In a 5-wide cross-section, the block two in from the minimum corner is the centre line
        // that the beam runs along.
        int cy = bounds.min().getY() + 2, cx = bounds.min().getX() + 2, cz = bounds.min().getZ() + 2;
        if (kind == AcceleratorKind.LINEAR) {
            // The linear beam covers the whole interior length, from one block inside the minimum
            // wall to one block inside the maximum wall.
            for (int i = (axis == Direction.Axis.X ? bounds.min().getX() : bounds.min().getZ()) + 1; i < (axis == Direction.Axis.X ? bounds.max().getX() : bounds.max().getZ()); i++)
                beamPath.add(axis == Direction.Axis.X ? new BlockPos(i, cy, cz) : new BlockPos(cx, cy, i));
        } else if (kind == AcceleratorKind.RING || kind == AcceleratorKind.DECELERATOR) {
            // The ring beam is the square two blocks in from each outer edge. Example: with min X
            // 0 and max X 10, i runs from 2 to 8, giving the lines z = 2, z = 8, x = 2 and x = 8.
            for (int i = bounds.min().getX() + 2; i <= bounds.max().getX() - 2; i++) {
                beamPath.add(new BlockPos(i, cy, bounds.min().getZ() + 2));
                beamPath.add(new BlockPos(i, cy, bounds.max().getZ() - 2));
                // The offset i minus min X is reused along Z, which gives the right positions
                // because the footprint is square.
                beamPath.add(new BlockPos(bounds.min().getX() + 2, cy, bounds.min().getZ() + i - bounds.min().getX()));
                beamPath.add(new BlockPos(bounds.max().getX() - 2, cy, bounds.min().getZ() + i - bounds.min().getX()));
            }
        } else {
            // Routing machines need beam blocks only at the centre and directly inward of each
            // beam port, which join the port to the centre.
            BlockPos center = new BlockPos(cx, cy, cz);
            beamPath.add(center);
            for (AbstractAcceleratorBlockEntity port : parts(AcceleratorPartType.Role.BEAM_PORT)) {
                // A port with no outward side is not in a wall, so validation fails.
                Direction out = outward(port.getBlockPos());
                if (out == null) return fail("Beam port must occupy a wall", port.getBlockPos());
                beamPath.add(port.getBlockPos().relative(out.getOpposite()));
            }
        }
        // Each planned position must hold a beam-role part; a gap or any other block breaks the
        // path.
        for (BlockPos pos : beamPath)
            if (!isRole(pos, AcceleratorPartType.Role.BEAM)) return fail("Continuous accelerator beam is required", pos);
        path = Set.copyOf(beamPath);

        var sources = parts(AcceleratorPartType.Role.SOURCE);
        var ports = parts(AcceleratorPartType.Role.BEAM_PORT);
        int inputs = 0, outputs = 0;
        // Collectors are only allowed in spectrometers, which have already returned.
        if (!parts(AcceleratorPartType.Role.COLLECTOR).isEmpty()) return fail("Ion collectors belong to a mass spectrometer", parts(AcceleratorPartType.Role.COLLECTOR).getFirst().getBlockPos());
        for (AbstractAcceleratorBlockEntity port : parts(AcceleratorPartType.Role.SYNCHROTRON_PORT)) {
            Direction out = outward(port.getBlockPos());
            // Synchrotron ports are allowed only on rings. Each must face out horizontally at beam
            // height, with the beam two blocks inward, which holds for a port in the outer wall.
            if (kind != AcceleratorKind.RING || out == null || out.getAxis() == Direction.Axis.Y || port.getBlockPos().getY() != cy || !path.contains(port.getBlockPos().relative(out.getOpposite(), 2)))
                return fail("Synchrotron ports must connect to a ring beam centre", port.getBlockPos());
        }
        for (AbstractAcceleratorBlockEntity port : ports) {
            Direction out = outward(port.getBlockPos());
            // Because outward checks up and down first, a port on a top or bottom edge reports a
            // vertical side and fails here.
            if (out == null || out.getAxis() == Direction.Axis.Y || port.getBlockPos().getY() != cy || !path.contains(port.getBlockPos().relative(out.getOpposite(), 2)))
                return fail("Beam port must connect to the beam centre", port.getBlockPos());
            // Ports are counted by their output flag so the input and output totals can be checked
            // below.
            if (port.output()) outputs++; else inputs++;
        }
        for (AbstractAcceleratorBlockEntity source : sources) {
            Direction out = outward(source.getBlockPos());
            // Sources are allowed only on linear machines. Each must face into the machine and sit
            // at a beam end, which the path reaches because it starts one block inside each end
            // wall.
            if (kind != AcceleratorKind.LINEAR || out == null || source.facing() != out.getOpposite() || !path.contains(source.getBlockPos().relative(out.getOpposite())))
                return fail("Ion source must face inward at the linear beam end", source.getBlockPos());
        }
        int expectedOutputs = kind == AcceleratorKind.SPLITTER ? 2 : 1;
        // Exactly one of a source or an input port must feed the beam. Splitters need two outputs
        // and all other kinds need one, and a source-fed machine may have no beam port besides its
        // single output.
        if (sources.size() + inputs != 1 || outputs != expectedOutputs || (!sources.isEmpty() && ports.size() != 1)) return fail("Exactly one source/input and the required output ports must connect", controller.getBlockPos());

        // Stats are reset because a machine can be validated again after changes, and the loop
        // below only adds to them.
        Set<BlockPos> valid = new HashSet<>();
        dipoles = quadrupoles = cavities = 0;
        voltage = 0;
        dipoleStrength = quadrupoleStrength = 0;
        rawHeating = requiredEnergy = 0;
        maxTemperature = 400;
        double totalEfficiency = 0;
        int assemblies = 0;
        // Each beam position is tested as the centre of an assembly. The part directly above must
        // carry a material, and that material is the one a cavity or quadrupole ring must match.
        for (BlockPos pos : path) {
            AbstractAcceleratorBlockEntity above = parts.get(pos.above());
            if (above == null || above.partType().material == null) continue;
            AcceleratorMaterial material = above.partType().material;
            Direction.Axis beamAxis = beamAxis(pos);
            // 0 = dipole, 1 = RF cavity, 2 = quadrupole
            int assemblyKind;
            // A dipole is tried with its magnet pair on the Y axis first, then X, then Z, and the
            // first complete one is used.
            Set<BlockPos> assembled = dipole(pos, Direction.Axis.Y);
            if (assembled.isEmpty()) assembled = dipole(pos, Direction.Axis.X);
            if (assembled.isEmpty()) assembled = dipole(pos, Direction.Axis.Z);
            boolean magnet = false;
            if (!assembled.isEmpty()) {
                assemblyKind = 0;
                magnet = true;
            } else if (beamAxis != null && above.partType().role == AcceleratorPartType.Role.CAVITY && !(assembled = plane(pos, beamAxis, AcceleratorPartType.Role.CAVITY, material, false)).isEmpty()) {
                Direction direction = Direction.get(Direction.AxisDirection.POSITIVE, beamAxis);
                // A cavity ring with another cavity directly along the beam on either side is not
                // counted, so its parts fail the completeness check after the loop.
                if (isRole(pos.above().relative(direction), AcceleratorPartType.Role.CAVITY) || isRole(pos.above().relative(direction.getOpposite()), AcceleratorPartType.Role.CAVITY)) continue;
                assemblyKind = 1;
            } else if (beamAxis != null && above.partType().role == AcceleratorPartType.Role.MAGNET && !(assembled = plane(pos, beamAxis, AcceleratorPartType.Role.MAGNET, material, true)).isEmpty()) {
                assemblyKind = 2;
                magnet = true;
            } else continue;
            // Whichever assembly is reached first claims its blocks; a later one that shares any
            // of them is skipped rather than counted twice.
            if (!Collections.disjoint(valid, assembled)) continue;
            var settings = material.settings();
            // Voltage is summed with saturatedAdd so that many cavities cannot overflow the long.
            if (assemblyKind == 0) { dipoles++; dipoleStrength += settings.strength().get(); }
            else if (assemblyKind == 1) { cavities++; voltage = ParticlePhysics.saturatedAdd(voltage, settings.voltage().get()); }
            else { quadrupoles++; quadrupoleStrength += settings.strength().get(); }
            valid.addAll(assembled); assemblies++;
            // Magnets, meaning both dipoles and quadrupoles, take the material's magnet figures,
            // while cavities take its cavity figures; maxTemperature ends as the lowest limit of
            // any counted assembly.
            totalEfficiency += (magnet ? settings.magnetEfficiency() : settings.cavityEfficiency()).get();
            rawHeating += (magnet ? settings.magnetHeat() : settings.cavityHeat()).get();
            requiredEnergy += (magnet ? settings.magnetPower() : settings.cavityPower()).get();
            maxTemperature = Math.min(maxTemperature, (magnet ? settings.magnetTemperature() : settings.cavityTemperature()).get());
        }
        for (AbstractAcceleratorBlockEntity source : sources) requiredEnergy += sourceSettings(source).power().get();
        // Example: two assemblies with efficiencies 0.8 and 1.0 give 0.9, so a raw need of 900
        // energy becomes 1,000. With no assemblies efficiency stays 1, which also avoids dividing
        // by zero.
        efficiency = assemblies == 0 ? 1 : totalEfficiency / assemblies;
        requiredEnergy = (long)(requiredEnergy / efficiency);
        // Any cavity, magnet or yoke part outside a counted assembly means a broken or overlapping
        // build, so validation fails.
        for (AbstractAcceleratorBlockEntity part : parts.values())
            if ((part.partType().role == AcceleratorPartType.Role.CAVITY || part.partType().role == AcceleratorPartType.Role.MAGNET || part.partType().role == AcceleratorPartType.Role.YOKE) && !valid.contains(part.getBlockPos()))
                return fail("Incomplete or overlapping accelerator component", part.getBlockPos());
        if (kind == AcceleratorKind.LINEAR && cavities == 0) return fail("A complete RF cavity is required", controller.getBlockPos());
        if ((kind == AcceleratorKind.RING || kind == AcceleratorKind.DECELERATOR) && dipoles < 4) return fail("Each toroid corner needs a complete dipole", controller.getBlockPos());
        if (kind == AcceleratorKind.RING || kind == AcceleratorKind.DECELERATOR) {
            // The four corners of the beam square must each hold a dipole with vertical magnets,
            // besides the overall count of four.
            for (int cornerX : new int[]{getMinX() + 2, getMaxX() - 2})
                for (int cornerZ : new int[]{getMinZ() + 2, getMaxZ() - 2}) {
                    BlockPos corner = new BlockPos(cornerX, cy, cornerZ);
                    if (dipole(corner, Direction.Axis.Y).isEmpty()) return fail("Each toroid corner needs a complete vertical dipole", corner);
                }
        }
        // A diverter or splitter needs exactly one complete dipole, which bends the beam at the
        // centre.
        if ((kind == AcceleratorKind.DIVERTER || kind == AcceleratorKind.SPLITTER) && dipoles != 1) return fail("A complete central dipole is required", controller.getBlockPos());

        components = Set.copyOf(valid);
        // Cooling is the sum, over the coolers that AcceleratorCoolers reports as active for these
        // parts and components, of each cooler variant's rate.
        cooling = AcceleratorCoolers.active(parts, components).stream().map(parts::get).mapToLong(part -> AcceleratorCoolers.cooling(part.partType().variant)).sum();
        // Diverters and splitters ignore cooler blocks and get twice the sum of their raw heating
        // and the most heat the surroundings can add per tick.
        if (kind == AcceleratorKind.DIVERTER || kind == AcceleratorKind.SPLITTER) cooling = 2L * (rawHeating + maximumExternalHeating());
        validationMessage = "Assembled";
        return true;
    }

    /**
     * Checks the spectrometer layout: odd layers along the beam axis carry the ion sources,
     * collectors and beam blocks, and even layers form the magnets. It then sets the stats from
     * the magnet count and the sources.
     */
    private boolean validateSpectrometer() {
        if (!parts(AcceleratorPartType.Role.BEAM_PORT).isEmpty() || !parts(AcceleratorPartType.Role.SYNCHROTRON_PORT).isEmpty() || !parts(AcceleratorPartType.Role.CAVITY).isEmpty())
            return fail("Mass spectrometers cannot contain RF cavities or beam ports", controller.getBlockPos());
        Set<Integer> sourceLayers = new HashSet<>();
        int sourceMultiplier = 0;
        for (AbstractAcceleratorBlockEntity source : parts(AcceleratorPartType.Role.SOURCE)) {
            BlockPos pos = source.getBlockPos();
            Direction out = outward(pos);
            // Source variant 0 is checked against the config name basic and every other variant
            // against laser.
            if (!AcceleratorConfig.SPECTROMETER_SOURCES.get().contains(source.partType().variant == 0 ? "basic" : "laser"))
                return fail("Ion source is disabled for spectrometers by configuration", pos);
            // Layers are counted along the beam axis from the first interior block, so layer 0 is
            // the interior block next to the end wall.
            int layer = axis == Direction.Axis.X ? pos.getX() - getMinInteriorX() : pos.getZ() - getMinInteriorZ();
            // Each source must be in a side wall across the beam, facing inward, on the lowest
            // interior row, in an odd layer, and in a layer no other source has used.
            if (out == null || out.getAxis() == axis || out.getAxis() == Direction.Axis.Y || source.facing() != out.getOpposite() || pos.getY() != getMinInteriorY() || layer % 2 != 1 || !sourceLayers.add(layer))
                return fail("Invalid spectrometer ion-source layer or facing", pos);
            // The four blocks above the source, up through the top interior row, must be
            // collectors facing the same way as the source.
            for (int n = 1; n <= 4; n++)
                if (!isRole(pos.above(n), AcceleratorPartType.Role.COLLECTOR) || parts.get(pos.above(n)).facing() != out.getOpposite())
                    return fail("Four inward-facing collectors must be stacked over each ion source", pos.above(n));
            sourceMultiplier += sourceSettings(source).multiplier().get();
        }
        // Example: length 9 leaves 7 interior layers, of which layers 1, 3 and 5 are odd, and (9 −
        // 2) / 2 = 3, so exactly three sources and twelve collectors are needed.
        if (sourceLayers.size() != ((axis == Direction.Axis.X ? bounds.sizeX() : bounds.sizeZ()) - 2) / 2 || parts(AcceleratorPartType.Role.COLLECTOR).size() != sourceLayers.size() * 4)
            return fail("Every spectrometer separation layer requires an ion source and four collectors", controller.getBlockPos());

        Set<BlockPos> valid = new HashSet<>();
        Map<Integer, AcceleratorMaterial> layerMaterials = new HashMap<>();
        int magnets = 0;
        double sumEfficiency = 0;
        maxTemperature = 400;
        for (BlockPos mutable : bounds.interior().positions()) {
            BlockPos pos = mutable.immutable();
            int layer = axis == Direction.Axis.X ? pos.getX() - getMinInteriorX() : pos.getZ() - getMinInteriorZ();
            // Every interior block of an odd layer must be a beam block, including the block
            // beside each source.
            if (layer % 2 == 1) { if (!isRole(pos, AcceleratorPartType.Role.BEAM)) return fail("Spectrometer separation layers must be beam blocks", pos); continue; }
            int cross = axis == Direction.Axis.X ? pos.getZ() - getMinInteriorZ() : pos.getX() - getMinInteriorX();
            // The interior cross-section is 5 wide, so cross 0 and 4 are the side columns.
            // Together with the top and bottom rows, these form the magnet ring, and the centre 3
            // × 3 must be yoke.
            boolean rim = pos.getY() == getMinInteriorY() || pos.getY() == getMaxInteriorY() || cross == 0 || cross == 4;
            if (!isRole(pos, rim ? AcceleratorPartType.Role.MAGNET : AcceleratorPartType.Role.YOKE))
                return fail("Spectrometer magnet layers require a magnet rim around a yoke core", pos);
            AbstractAcceleratorBlockEntity part = parts.get(pos);
            valid.add(pos);
            if (rim) {
                AcceleratorMaterial m = part.partType().material;
                if (!AcceleratorConfig.SPECTROMETER_MAGNETS.get().contains(m.id))
                    return fail("Magnet material is disabled for spectrometers by configuration", pos);
                // The first magnet seen in a layer sets that layer's material, and any later
                // magnet in the layer with a different material fails.
                if (layerMaterials.putIfAbsent(layer, m) != null && layerMaterials.get(layer) != m)
                    return fail("All magnets within one spectrometer layer must use the same material", pos);
                magnets++; sumEfficiency += m.settings().magnetEfficiency().get();
                maxTemperature = Math.min(maxTemperature, m.settings().magnetTemperature().get());
            }
        }
        components = Set.copyOf(valid);
        efficiency = magnets == 0 ? 1 : sumEfficiency / magnets;
        // Each magnet draws one sixteenth of the configured spectrometer power, plus the power of
        // every source, and the total is divided by the mean magnet efficiency.
        requiredEnergy = (long)(((long) magnets * (AcceleratorConfig.SPECTROMETER_POWER.get() / 16) + parts(AcceleratorPartType.Role.SOURCE).stream().mapToLong(p -> sourceSettings(p).power().get()).sum()) / efficiency);
        rawHeating = (long) magnets * (AcceleratorConfig.SPECTROMETER_HEAT.get() / 16);
        // As with diverters, spectrometer cooling is twice the sum of raw heating and the maximum
        // external heating, not drawn from cooler blocks.
        cooling = 2L * (rawHeating + maximumExternalHeating());
        validationMessage = "Assembled";
        return true;
    }

    /**
     * For a ring, the footprint is the band within four blocks of any outer edge. Example: an 11 ×
     * 11 ring leaves only the column at min + 5 in X and Z as the hole.
     */
    private boolean footprint(BlockPos pos) {
        if (kind != AcceleratorKind.RING && kind != AcceleratorKind.DECELERATOR) return bounds.contains(pos);
        return pos.getX() <= getMinX() + 4 || pos.getX() >= getMaxX() - 4 || pos.getZ() <= getMinZ() + 4 || pos.getZ() >= getMaxZ() - 4;
    }

    /**
     * A position is shell if it lies on the outer box or, for rings, on the inner square four
     * blocks in, which walls off the hole.
     */
    private boolean shell(BlockPos pos) {
        if (!footprint(pos)) return false;
        if (bounds.isShell(pos)) return true;
        if (kind != AcceleratorKind.RING && kind != AcceleratorKind.DECELERATOR) return false;
        // inner wall around the toroid hole
        return (pos.getX() == getMinX() + 4 && pos.getZ() >= getMinZ() + 4 && pos.getZ() <= getMaxZ() - 4)
                || (pos.getX() == getMaxX() - 4 && pos.getZ() >= getMinZ() + 4 && pos.getZ() <= getMaxZ() - 4)
                || (pos.getZ() == getMinZ() + 4 && pos.getX() >= getMinX() + 4 && pos.getX() <= getMaxX() - 4)
                || (pos.getZ() == getMaxZ() - 4 && pos.getX() >= getMinX() + 4 && pos.getX() <= getMaxX() - 4);
    }

    /**
     * Returns the first side, in Direction.values() order, that leads out of the envelope or into
     * the ring hole. Because down and up come first, a block on a top or bottom edge reports a
     * vertical side.
     */
    public Direction outward(BlockPos pos) {
        for (Direction direction : Direction.values()) if (!footprint(pos.relative(direction)) || !bounds.contains(pos.relative(direction))) return direction;
        return null;
    }

    private boolean isRole(BlockPos pos, AcceleratorPartType.Role role) {
        AbstractAcceleratorBlockEntity part = parts.get(pos);
        return part != null && part.partType().role == role;
    }

    /**
     * A beam block with path neighbours along only one axis gives that axis; a corner with
     * neighbours on both axes, or a block with none, gives null.
     */
    private Direction.Axis beamAxis(BlockPos pos) {
        boolean x = path.contains(pos.east()) || path.contains(pos.west());
        boolean z = path.contains(pos.north()) || path.contains(pos.south());
        return x == z ? null : x ? Direction.Axis.X : Direction.Axis.Z;
    }

    /**
     * Collects the ring of up to eight blocks around centre in the plane across normal, or only
     * the four in a plus when plus is set. An X normal uses the Y–Z plane and any other normal the
     * X–Y plane; the first missing role or material returns an empty set.
     */
    private Set<BlockPos> plane(BlockPos center, Direction.Axis normal, AcceleratorPartType.Role role, AcceleratorMaterial material, boolean plus) {
        HashSet<BlockPos> positions = new HashSet<>();
        for (int u = -1; u <= 1; u++)
            for (int v = -1; v <= 1; v++) {
                if (u == 0 && v == 0 || plus && u != 0 && v != 0) continue;
                BlockPos pos = normal == Direction.Axis.X ? center.offset(0, u, v) : center.offset(u, v, 0);
                AbstractAcceleratorBlockEntity part = parts.get(pos);
                if (part == null || part.partType().role != role || part.partType().material != material) return Set.of();
                positions.add(pos);
            }
        return positions;
    }

    /**
     * Checks the 3 × 3 × 3 cube around centre. The two faces along normal must hold magnets of the
     * same part type, the other four face neighbours may be beam or yoke, and the edges and
     * corners must be yoke. Beam faces are left out of the returned set.
     */
    private Set<BlockPos> dipole(BlockPos center, Direction.Axis normal) {
        Direction d = Direction.get(Direction.AxisDirection.POSITIVE, normal);
        AbstractAcceleratorBlockEntity first = parts.get(center.relative(d));
        if (first == null || first.partType().role != AcceleratorPartType.Role.MAGNET) return Set.of();
        AbstractAcceleratorBlockEntity other = parts.get(center.relative(d.getOpposite()));
        if (other == null || other.partType() != first.partType()) return Set.of();
        Set<BlockPos> positions = new HashSet<>();
        // two opposing magnets, beam allowed on the other face neighbours, yoke everywhere else in the 3x3x3 cube
        for (BlockPos mutable : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            BlockPos pos = mutable.immutable();
            if (pos.equals(center)) continue;
            int dx = Math.abs(pos.getX() - center.getX()), dy = Math.abs(pos.getY() - center.getY()), dz = Math.abs(pos.getZ() - center.getZ());
            if (dx + dy + dz == 1) {
                if (pos.equals(center.relative(d)) || pos.equals(center.relative(d.getOpposite()))) { positions.add(pos); continue; }
                if (isRole(pos, AcceleratorPartType.Role.BEAM)) continue;
            }
            if (!isRole(pos, AcceleratorPartType.Role.YOKE)) return Set.of();
            positions.add(pos);
        }
        return positions;
    }

    @Override protected void onMachineAssembled() { formed(); }
    @Override protected void onMachineRestored() { formed(); }
    /**
     * Runs on both fresh assembly and restore, so sizes always follow the current interior volume.
     * Stored energy is cut to fit the new capacity, and tank capacities are capped at
     * Integer.MAX_VALUE.
     */
    private void formed() {
        long volume = interiorVolume();
        energy.capacity = volume * AcceleratorConfig.ENERGY_CAPACITY.get();
        energy.stored = Math.min(energy.stored, energy.capacity);
        heatCapacity = volume * AcceleratorConfig.HEAT_CAPACITY.get();
        coolantInput.setCapacity((int)Math.min(Integer.MAX_VALUE, volume * AcceleratorConfig.INPUT_CAPACITY.get()));
        coolantOutput.setCapacity((int)Math.min(Integer.MAX_VALUE, volume * AcceleratorConfig.OUTPUT_CAPACITY.get()));
        int processCapacity = (int)Math.min(Integer.MAX_VALUE, 1_000L * AcceleratorConfig.INPUT_CAPACITY.get());
        for (FluidTank fluid : processFluids) fluid.setCapacity(processCapacity);
        for (AbstractAcceleratorBlockEntity source : parts(AcceleratorPartType.Role.SOURCE)) source.sourceTank.setCapacity(processCapacity);
        // The first formation starts heat at the 293 mark of the 400 scale. Example: capacity
        // 25,000 gives 18,312. initialized is saved, so later restores keep the saved heat.
        if (!initialized) { heat = (long)(heatCapacity * 293.0 / 400.0); initialized = true; }
        // Parts drop their exposed capabilities so that neighbours query them again once the
        // structure changes.
        parts.values().forEach(AbstractAcceleratorBlockEntity::invalidateCapabilities);
        this.markReferenceCoordForUpdate();
    }
    @Override protected void onMachinePaused() { broken(); }
    @Override protected void onMachineDisassembled() { broken(); }
    /**
     * Pausing or breaking stops operation and drops all particles held in the machine and its
     * ports, and turns every port's redstone output to zero.
     */
    private void broken() {
        operating = false;
        for (var beam : beams) beam.setParticleStack(null);
        parts.values().forEach(part -> { part.inputBeam.setParticleStack(null); part.outputBeam.setParticleStack(null); part.setRedstoneLevel(0); part.invalidateCapabilities(); });
    }
    @Override protected void onAssimilate(IMultiblockController<Accelerator> other) {
        // When another accelerator controller is absorbed, its stored energy and heat are added
        // with saturation to avoid overflow; heat is not capped here.
        if (other instanceof Accelerator acc) { energy.stored = ParticlePhysics.saturatedAdd(energy.stored, acc.energy.stored); heat = ParticlePhysics.saturatedAdd(heat, acc.heat); }
    }
    @Override protected void updateClient() {}
    /**
     * Subtracts the two walls on each axis, with at least 1. Example: a 5 × 5 × 10 box gives 3 × 3
     * × 8 = 72.
     */
    public long interiorVolume() { long x = Math.max(1, bounds.sizeX() - 2), y = Math.max(1, bounds.sizeY() - 2), z = Math.max(1, bounds.sizeZ() - 2); return x * y * z; }
    public long surfaceArea() { long x = bounds.sizeX(), y = bounds.sizeY(), z = bounds.sizeZ(); return 2L * (x * y + x * z + y * z); }
    /**
     * External heat flow is (293 − temperature) × conductivity × surface area, so this is its
     * value at temperature 0, the largest gain possible.
     */
    private long maximumExternalHeating() { return (long)(293.0 * AcceleratorConfig.CONDUCTIVITY.get() * surfaceArea()); }

    @Override protected boolean updateServer() {
        // An unassembled or unloaded machine just clears its beams and output ports and reports no
        // work done.
        if (!isAssembled() || bounds == null || !bounds.chunksLoaded(getWorld()) || controller == null) {
            operating = false; for (var beam : beams) beam.setParticleStack(null); parts.values().forEach(part -> part.outputBeam.setParticleStack(null)); return false;
        }
        super.updateServer();
        error = 0;
        currentHeating = 0;
        // The previous tick's state is kept so that a quench only happens when the machine was
        // already running as it crossed its limit.
        boolean wasOperating = operating;
        operating = false;
        // Beams and port outputs are cleared each tick, so a particle stack only lasts for the
        // tick in which the logic produces it.
        for (var beam : beams) beam.setParticleStack(null);
        for (AbstractAcceleratorBlockEntity part : parts.values()) part.outputBeam.setParticleStack(null);
        // Heat drifts toward the 293 mark. Example: at temperature 393 with conductivity × area of
        // 10, external is −1,000, and below 293 it is positive.
        long external = (long)((293 - temperature()) * AcceleratorConfig.CONDUCTIVITY.get() * surfaceArea());
        heat = Math.clamp(heat + external, 0, heatCapacity);
        currentHeating = external;
        // Cooling runs before operation, so the overheat test below sees the temperature after
        // this tick's coolant run.
        cool();
        // The strongest signal from the controller or any input-mode redstone port is used.
        int signal = getWorld().getBestNeighborSignal(controller.getBlockPos());
        for (AbstractAcceleratorBlockEntity reporter : parts(AcceleratorPartType.Role.REDSTONE_PORT))
            if (!reporter.output()) signal = Math.max(signal, getWorld().getBestNeighborSignal(reporter.getBlockPos()));
        // Example: no percentage set and signal 9 gives 0.6; a percentage of 50 gives 0.5 whatever
        // the redstone.
        double control = percentage >= 0 ? percentage / 100.0 : signal / 15.0;
        if (control > 0) {
            // Overheating blocks operation and sets error 1; the machine stays stopped until
            // temperature falls back to the limit.
            if (temperature() > maxTemperature) {
                error = 1;
                if (wasOperating && AcceleratorConfig.EXPLOSIONS.get()) quench();
            } else kind.logic.operate(this, control);
        } else { work = 0; parts.values().forEach(part -> part.inputBeam.setParticleStack(null)); }
        // The controller's ACTIVE state is written only when it differs, which avoids a block
        // update every tick.
        if (controller.getBlockState().getValue(AbstractAcceleratorBlock.ACTIVE) != operating)
            getWorld().setBlock(controller.getBlockPos(), controller.getBlockState().setValue(AbstractAcceleratorBlock.ACTIVE, operating), Block.UPDATE_CLIENTS);
        // Output-mode redstone ports report temperature against the limit. Example: 200 of 400
        // gives (int) 7.5 = 7; input-mode ports output 0.
        for (AbstractAcceleratorBlockEntity reporter : parts(AcceleratorPartType.Role.REDSTONE_PORT)) reporter.setRedstoneLevel(reporter.output() ? (int)(15.0 * temperature() / Math.max(1.0, maxTemperature)) : 0);
        // Full client sync is sent once every 20 game ticks.
        if (getWorld().getGameTime() % 20 == 0) this.markReferenceCoordForUpdate();
        return true;
    }

    private void quench() {
        // A component is at risk when its material limit is below the current temperature. Magnets
        // use the magnet limit and every other role the cavity limit.
        var hot = components.stream().map(parts::get).filter(Objects::nonNull)
                .filter(part -> part.partType().material != null && (part.partType().role == AcceleratorPartType.Role.MAGNET ? part.partType().material.settings().magnetTemperature().get() : part.partType().material.settings().cavityTemperature().get()) < temperature()).toList();
        if (!hot.isEmpty()) {
            // One such block is picked at random and a power-2 block-breaking explosion is centred
            // on it.
            BlockPos pos = hot.get(getWorld().random.nextInt(hot.size())).getBlockPos();
            getWorld().explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 2.0F, Level.ExplosionInteraction.BLOCK);
        }
    }

    <R extends AbstractAcceleratorRecipe> List<R> recipes(RecipeType<R> type) {
        return getWorld().getRecipeManager().getAllRecipesFor(type).stream().map(RecipeHolder::value).toList();
    }
    /**
     * Source settings are picked from the config array by the part's variant index.
     */
    static AcceleratorConfig.SourceSettings sourceSettings(AbstractAcceleratorBlockEntity source) { return AcceleratorConfig.SOURCES[source.partType().variant]; }

    private void cool() {
        // only the first applicable coolant recipe runs each tick
        for (var recipe : recipes(QMDRecipes.ACCELERATOR_COOLING_TYPE.get())) {
            if (recipe.heat() <= 0 || recipe.fluids().isEmpty() || !recipe.matches(new AbstractAcceleratorRecipe.Input(ItemStack.EMPTY, coolantInput.getFluid()), getWorld()) || temperature() <= recipe.temperature()) continue;
            var input = recipe.fluid();
            FluidStack output = recipe.fluids().getFirst();
            if (input.isEmpty() || output.isEmpty()) continue;
            // thermalFloor is the heat that corresponds to the recipe's temperature, and cooling
            // never takes heat below it.
            long thermalFloor = (long)(recipe.temperature() / 400.0 * heatCapacity);
            // Possible runs are limited by the cooling budget, by the heat above the floor, by the
            // input fluid and by the room in the output tank. Example: cooling 250 and recipe heat
            // 100 give 2.5 runs.
            double possible = Math.min((double) cooling / recipe.heat(), (double)(heat - thermalFloor) / recipe.heat());
            possible = Math.min(possible, (double) coolantInput.getFluidAmount() / input.amount());
            // Simulating a fill of the largest possible amount measures how much of this fluid the
            // output tank can still take.
            int outputRoom = coolantOutput.fill(output.copyWithAmount(Integer.MAX_VALUE), IFluidHandler.FluidAction.SIMULATE);
            possible = Math.min(possible, (double) outputRoom / output.getAmount());
            // Fractional runs build up between ticks. Example: 2.5 possible runs give 2 now and a
            // remainder of 0.5, and the next 2.5 make 3.0, so 3 runs follow.
            coolingRemainder += Math.max(0, possible);
            int count = (int) Math.min(Integer.MAX_VALUE, Math.floor(coolingRemainder));
            // The whole-number caps are checked again on the floored count, so each run drains and
            // fills in full.
            count = Math.min(count, Math.min(coolantInput.getFluidAmount() / input.amount(), outputRoom / output.getAmount()));
            count = (int)Math.min(count, Math.max(0, heat - thermalFloor) / recipe.heat());
            if (count > 0) {
                coolantInput.drain(count * input.amount(), IFluidHandler.FluidAction.EXECUTE);
                coolantOutput.fill(output.copyWithAmount(count * output.getAmount()), IFluidHandler.FluidAction.EXECUTE);
                heat -= (long) count * recipe.heat();
                coolingRemainder -= count;
            }
            // Runs the whole-number caps held back are not carried over, only the fraction of a
            // run, as on loading.
            coolingRemainder = Math.min(coolingRemainder, 1);
            break;
        }
    }

    /**
     * Either the first source is fed by the first matching source recipe, or the first input-mode
     * beam port is read. The input then goes through the logic's checks, the energy charge,
     * heating and transformation before the result is published.
     */
    void operateBeam(double control, AbstractAcceleratorLogic logic) {
        ParticleStack input = null;
        AbstractAcceleratorBlockEntity inputPort = null, source = null;
        AcceleratorSourceRecipe sourceRecipe = null;
        if (!parts(AcceleratorPartType.Role.SOURCE).isEmpty()) {
            source = parts(AcceleratorPartType.Role.SOURCE).getFirst();
            for (var recipe : recipes(QMDRecipes.ACCELERATOR_SOURCE_TYPE.get())) {
                // A recipe needs its fluid and item amounts times the source multiplier; particle
                // reservoir items skip the item count check because their stored amount is handled
                // below.
                if (recipe.matches(new AbstractAcceleratorRecipe.Input(source.inventory.getStackInSlot(0), source.sourceTank.getFluid()), getWorld())
                        && (recipe.fluid().isEmpty() || source.sourceTank.getFluidAmount() >= (long) recipe.fluid().amount() * sourceSettings(source).multiplier().get())
                        && (recipe.item().isEmpty() || source.inventory.getStackInSlot(0).getItem() instanceof ParticleReservoirItem || source.inventory.getStackInSlot(0).getCount() >= (long) recipe.itemCount() * sourceSettings(source).multiplier().get())) {
                    sourceRecipe = recipe;
                    input = recipe.particle().toStack();
                    break;
                }
            }
            if (input == null) return;
            // Example: recipe amount 100 with multiplier 3 gives 300, and saturatedCount keeps the
            // product within an int.
            int count = ParticlePhysics.saturatedCount((long)input.getAmount() * sourceSettings(source).multiplier().get());
            ItemStack stored = source.inventory.getStackInSlot(0);
            // A reservoir is read only as a single item, and its stored particles cap the count.
            if (stored.getItem() instanceof ParticleReservoirItem && stored.getCount() != 1) return;
            if (stored.getItem() instanceof ParticleReservoirItem) count = Math.min(count, ParticleReservoirItem.stored(stored));
            input.setAmount(count);
            input.addFocus(sourceSettings(source).focus().get());
        } else {
            for (AbstractAcceleratorBlockEntity port : parts(AcceleratorPartType.Role.BEAM_PORT)) {
                if (port.output()) continue;
                // Only the first input-mode port is used. Its buffered beam is taken first, and
                // only when that is empty is the neighbour's particle capability outside the wall
                // asked for particles.
                inputPort = port; input = port.consumeInputBeam();
                if (input == null) {
                    Direction out = outward(port.getBlockPos());
                    BlockPos neighbor = port.getBlockPos().relative(out);
                    if (getWorld().hasChunkAt(neighbor)) {
                        var handler = getWorld().getCapability(QMDParticleCapabilities.BLOCK, neighbor, out.getOpposite());
                        if (handler != null) input = handler.extractParticle(out.getOpposite());
                    }
                }
                break;
            }
        }
        if (input == null || input.isEmpty()) return;
        beams[0].setParticleStack(input);
        long max = logic.maximumEnergy(this, input);
        if (!logic.acceptsInput(this, input, inputPort, max)) return;
        // Energy is charged before any heat or source use, so a shortfall sets error 2 and leaves
        // the source untouched.
        if (!energy.use(requiredEnergy)) { error = 2; return; }
        heat = Math.min(heatCapacity, ParticlePhysics.saturatedAdd(heat, rawHeating));
        currentHeating += rawHeating;
        operating = true;
        // The source is charged for the actual particle count, which may have been cut to a
        // reservoir's stock.
        if (source != null && sourceRecipe != null) consumeSource(source, sourceRecipe, input.getAmount());
        ParticleStack output = logic.transform(this, input, control, max);
        // A focus of zero or less sets error 3 and nothing is published, although energy, heat and
        // source material have already been used this tick.
        if (output.getFocus() <= 0) { error = 3; return; }
        logic.publish(this, input, output, inputPort);
    }

    private void consumeSource(AbstractAcceleratorBlockEntity source, AcceleratorSourceRecipe recipe, int count) {
        ItemStack stack = source.inventory.getStackInSlot(0);
        // A reservoir is drawn down by the particle count. Once it is empty and slot 1 holds
        // something, the two slots swap so that item comes into use and the empty one moves to
        // slot 1.
        if (stack.getItem() instanceof ParticleReservoirItem item) {
            source.inventory.setStackInSlot(0, item.consume(stack, count));
            if (ParticleReservoirItem.stored(source.inventory.getStackInSlot(0)) == 0 && !source.inventory.getStackInSlot(1).isEmpty()) {
                ItemStack exhausted = source.inventory.getStackInSlot(0);
                source.inventory.setStackInSlot(0, source.inventory.getStackInSlot(1));
                source.inventory.setStackInSlot(1, exhausted);
            }
        } else if (!recipe.item().isEmpty()) source.inventory.extractItem(0, recipe.itemCount() * sourceSettings(source).multiplier().get(), false);
        if (!recipe.fluid().isEmpty()) source.sourceTank.drain(recipe.fluid().amount() * sourceSettings(source).multiplier().get(), IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * The stack stays in the port's output buffer and a copy is offered to the neighbour's
     * particle capability on the outward side, if its chunk is loaded.
     */
    void emit(AbstractAcceleratorBlockEntity port, ParticleStack stack) {
        port.outputBeam.setParticleStack(stack);
        Direction out = outward(port.getBlockPos());
        if (out == null) return;
        BlockPos neighbor = port.getBlockPos().relative(out);
        if (!getWorld().hasChunkAt(neighbor)) return;
        var handler = getWorld().getCapability(QMDParticleCapabilities.BLOCK, neighbor, out.getOpposite());
        if (handler != null) handler.receiveParticle(out.getOpposite(), stack.copy());
    }
    public double radius() { return kind.logic.radius(this); }
    public int beamLength() { return kind.logic.beamLength(this); }

    /**
     * Structure stats and tank capacities are written for the client and the menu, but
     * syncDataFrom does not read them back; validation and formed recompute them.
     */
    @Override public CompoundTag syncDataTo(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {
        tag.putLong("energy", energy.stored); tag.putLong("energyCapacity", energy.capacity); tag.putLong("heat", heat); tag.putLong("heatCapacity", heatCapacity);
        tag.putBoolean("initialized", initialized); tag.putInt("percentage", percentage); tag.putBoolean("operating", operating); tag.putInt("error", error);
        tag.putLong("requiredEnergy", requiredEnergy); tag.putLong("rawHeating", rawHeating); tag.putLong("cooling", cooling); tag.putLong("voltage", voltage);
        tag.putInt("cavities", cavities); tag.putInt("quadrupoles", quadrupoles); tag.putInt("dipoles", dipoles); tag.putDouble("quadrupoleStrength", quadrupoleStrength);
        tag.putDouble("dipoleStrength", dipoleStrength); tag.putDouble("efficiency", efficiency); tag.putDouble("maxTemperature", maxTemperature); tag.putDouble("work", work); tag.putDouble("recipeWork", recipeWork); tag.putDouble("coolingRemainder", coolingRemainder);
        tag.put("coolantInput", coolantInput.writeToNBT(registries, new CompoundTag())); tag.put("coolantOutput", coolantOutput.writeToNBT(registries, new CompoundTag()));
        tag.putInt("coolantInputCapacity", coolantInput.getCapacity()); tag.putInt("coolantOutputCapacity", coolantOutput.getCapacity());
        for (int n = 0; n < processFluids.length; n++) tag.putInt("processFluid" + n + "Capacity", processFluids[n].getCapacity());
        for (int n = 0; n < processFluids.length; n++) tag.put("processFluid" + n, processFluids[n].writeToNBT(registries, new CompoundTag()));
        for (int n = 0; n < beams.length; n++) beams[n].writeToNBT(tag, n);
        return tag;
    }

    @Override public void syncDataFrom(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {
        // Loaded values are clamped, with capacities at least 1, energy and heat within capacity,
        // percentage from −1 to 100, recipeWork at least 1 and coolingRemainder from 0 to 1.
        energy.capacity = Math.max(1, tag.getLong("energyCapacity")); energy.stored = Math.clamp(tag.getLong("energy"), 0, energy.capacity);
        heatCapacity = Math.max(1, tag.getLong("heatCapacity")); heat = Math.clamp(tag.getLong("heat"), 0, heatCapacity);
        initialized = tag.getBoolean("initialized"); percentage = tag.contains("percentage") ? Math.clamp(tag.getInt("percentage"), -1, 100) : -1;
        operating = tag.getBoolean("operating"); error = tag.getInt("error"); work = Math.max(0, tag.getDouble("work")); recipeWork = Math.max(1, tag.getDouble("recipeWork"));
        coolingRemainder = Math.clamp(tag.getDouble("coolingRemainder"), 0, 1);
        coolantInput.readFromNBT(registries, tag.getCompound("coolantInput")); coolantOutput.readFromNBT(registries, tag.getCompound("coolantOutput"));
        for (int n = 0; n < processFluids.length; n++) processFluids[n].readFromNBT(registries, tag.getCompound("processFluid" + n));
        // Each beam is cleared before reading, so a missing saved entry leaves that beam empty.
        for (int n = 0; n < beams.length; n++) { beams[n].setParticleStack(null); beams[n].readFromNBT(tag, n); }
    }

    /**
     * Empties every tank, beam and part inventory, resets work and marks the machine for a client
     * update.
     */
    public void clearAllMaterial() {
        coolantInput.setFluid(FluidStack.EMPTY); coolantOutput.setFluid(FluidStack.EMPTY);
        for (FluidTank tank : processFluids) tank.setFluid(FluidStack.EMPTY);
        for (ParticleStorageAccelerator beam : beams) beam.setParticleStack(null);
        for (AbstractAcceleratorBlockEntity part : parts.values()) {
            part.sourceTank.setFluid(FluidStack.EMPTY);
            for (int i = 0; i < part.inventory.getSlots(); i++) part.inventory.setStackInSlot(i, ItemStack.EMPTY);
            part.inputBeam.setParticleStack(null); part.outputBeam.setParticleStack(null);
            part.setChanged();
        }
        work = 0; this.markReferenceCoordForUpdate();
    }

    public CompoundTag menuSnapshot(HolderLookup.Provider registries) {
        // Builds on a full sync and adds the assembly state, the validation message and the kind
        // id. Beam length and radius are added only when assembled, since they come from the kind
        // logic working on the formed shape.
        CompoundTag tag = syncDataTo(new CompoundTag(), registries, ISyncableEntity.SyncReason.FullSync);
        tag.putBoolean("assembled", isAssembled()); tag.putString("validation", validationMessage); tag.putString("kind", kind.id);
        if (isAssembled()) { tag.putInt("beamLength", beamLength()); tag.putDouble("radius", radius()); }
        return tag;
    }
}
