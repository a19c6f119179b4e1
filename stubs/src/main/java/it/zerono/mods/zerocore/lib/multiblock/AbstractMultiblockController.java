// Stand-in for ZeroCore's AbstractMultiblockController: owns connected parts, tracks bounds, validates and ticks the machine.
package it.zerono.mods.zerocore.lib.multiblock;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import it.zerono.mods.zerocore.lib.multiblock.validation.ValidationError;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractMultiblockController<C extends AbstractMultiblockController<C>>
        implements IMultiblockController<C>, IMultiblockValidator, ISyncableEntity {

    enum AssemblyState { Disassembled, Assembled, Paused }

    private final Level world;
    final Set<AbstractMultiblockPart<C>> connectedParts = new LinkedHashSet<>();
    AssemblyState assemblyState = AssemblyState.Disassembled;
    @Nullable private ValidationError lastError;
    @Nullable private BlockPos minimumCoord, maximumCoord;
    @Nullable AbstractMultiblockPart<C> referencePart;

    protected AbstractMultiblockController(Level world) { this.world = world; }

    public Level getWorld() { return world; }
    public boolean isAssembled() { return assemblyState == AssemblyState.Assembled; }

    public Optional<ValidationError> getLastError() { return Optional.ofNullable(lastError); }
    @Override public void setLastError(String key, Object... parameters) { lastError = new ValidationError(null, key, parameters); }
    @Override public void setLastError(BlockPos position, String key, Object... parameters) { lastError = new ValidationError(position, key, parameters); }

    public Optional<BlockPos> getMinimumCoord() { return Optional.ofNullable(minimumCoord); }
    public Optional<BlockPos> getMaximumCoord() { return Optional.ofNullable(maximumCoord); }

    /** All parts attached to this controller, in attach order. */
    protected Collection<AbstractMultiblockPart<C>> getConnectedParts() { return Collections.unmodifiableSet(connectedParts); }

    // ---- hooks for the concrete machine ----
    protected boolean isMachineWhole(IMultiblockValidator validator) { return true; }
    protected int getMinimumNumberOfPartsForAssembledMachine() { return 1; }
    protected abstract void onMachineAssembled();
    protected abstract void onMachineRestored();
    protected abstract void onMachinePaused();
    protected abstract void onMachineDisassembled();
    /** Called on the surviving controller before it takes over the parts of {@code assimilated}. */
    protected void onAssimilate(IMultiblockController<C> assimilated) {}
    /** Called on the absorbed controller after its parts moved to {@code assimilator}. */
    protected void onAssimilated(IMultiblockController<C> assimilator) {}
    /** Server tick of an assembled machine; true asks for the machine's data to be saved. */
    protected abstract boolean updateServer();
    protected abstract void updateClient();

    // ---- validation ----
    /** Re-checks the structure now, then fires the assembled / disassembled hooks. */
    public void checkIfMachineIsWhole() {
        AssemblyState old = assemblyState;
        lastError = null;
        boolean whole;
        if (connectedParts.size() < getMinimumNumberOfPartsForAssembledMachine()) {
            setLastError("zerocore:api.multiblock.validation.too_few_parts", getMinimumNumberOfPartsForAssembledMachine());
            whole = false;
        } else whole = isMachineWhole(this);
        if (whole) {
            for (AbstractMultiblockPart<C> part : List.copyOf(connectedParts)) part.onPreMachineAssembled(self());
            assemblyState = AssemblyState.Assembled;
            if (old == AssemblyState.Paused) onMachineRestored(); else onMachineAssembled();
        } else if (old == AssemblyState.Assembled) {
            assemblyState = AssemblyState.Disassembled;
            onMachineDisassembled();
        }
    }

    /** Re-validates the machine now. */
    public void forceStructureUpdate(Level level) { checkIfMachineIsWhole(); }

    /** Marks the saved data of the machine (held by its reference part) as changed. */
    public void markReferenceCoordForUpdate() { if (referencePart != null) referencePart.setChanged(); }

    @SuppressWarnings("unchecked") protected final C self() { return (C) this; }

    // ---- framework internals (used by MultiblockRegistry) ----
    void attachPart(AbstractMultiblockPart<C> part) {
        if (!connectedParts.add(part)) return;
        part.controller = self();
        BlockPos p = part.getBlockPos();
        minimumCoord = minimumCoord == null ? p : new BlockPos(Math.min(minimumCoord.getX(), p.getX()), Math.min(minimumCoord.getY(), p.getY()), Math.min(minimumCoord.getZ(), p.getZ()));
        maximumCoord = maximumCoord == null ? p : new BlockPos(Math.max(maximumCoord.getX(), p.getX()), Math.max(maximumCoord.getY(), p.getY()), Math.max(maximumCoord.getZ(), p.getZ()));
        if (referencePart == null || p.compareTo(referencePart.getBlockPos()) < 0) referencePart = part;
    }

    void detachPart(AbstractMultiblockPart<C> part, boolean chunkUnloading) {
        if (!connectedParts.remove(part)) return;
        part.controller = null;
        if (chunkUnloading && assemblyState == AssemblyState.Assembled) {
            assemblyState = AssemblyState.Paused;
            onMachinePaused();
        }
        recalculateBounds();
    }

    void assimilate(C other) {
        onAssimilate(other);
        List<AbstractMultiblockPart<C>> moved = List.copyOf(other.connectedParts);
        other.connectedParts.clear();
        other.recalculateBounds();
        for (AbstractMultiblockPart<C> part : moved) attachPart(part);
        other.onAssimilated(this);
    }

    /** Drops the controller when its last part is gone. */
    void dissolve() {
        if (assemblyState == AssemblyState.Assembled) {
            assemblyState = AssemblyState.Disassembled;
            onMachineDisassembled();
        }
    }

    /** Detaches and returns every part no longer connected (face to face) to the reference part. */
    List<AbstractMultiblockPart<C>> checkForDisconnections() {
        if (referencePart == null) return List.of();
        Map<BlockPos, AbstractMultiblockPart<C>> byPos = new HashMap<>();
        for (AbstractMultiblockPart<C> part : connectedParts) byPos.put(part.getBlockPos(), part);
        Set<BlockPos> reached = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(referencePart.getBlockPos());
        reached.add(referencePart.getBlockPos());
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                if (byPos.containsKey(n) && reached.add(n)) queue.add(n);
            }
        }
        List<AbstractMultiblockPart<C>> lost = new ArrayList<>();
        for (AbstractMultiblockPart<C> part : List.copyOf(connectedParts)) {
            if (!reached.contains(part.getBlockPos())) { connectedParts.remove(part); part.controller = null; lost.add(part); }
        }
        if (!lost.isEmpty()) recalculateBounds();
        return lost;
    }

    void recalculateBounds() {
        minimumCoord = maximumCoord = null;
        referencePart = null;
        List<AbstractMultiblockPart<C>> parts = List.copyOf(connectedParts);
        connectedParts.clear();
        for (AbstractMultiblockPart<C> part : parts) attachPart(part);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + assemblyState + ", " + connectedParts.size() + " parts, " + minimumCoord + " .. " + maximumCoord + "]";
    }
}
