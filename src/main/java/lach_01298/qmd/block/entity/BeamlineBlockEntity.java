/*
 * Makes a straight run of same-axis beamline blocks act as one storage. Each handler call first
 * resolves the run to the tile at its negative end and then works on that tile's storage and
 * receivedAt. resolve also drops the held particle whenever the run's length or far end has
 * changed since the last call. A received particle can be taken out only for two game ticks; after
 * that fresh() clears it, but only when something asks for it. Only the storage is saved:
 * receivedAt and lastEnd are reset on load, so a loaded particle cannot be extracted.
 */
package lach_01298.qmd.block.entity;

import java.util.List;

import lach_01298.qmd.block.BeamlineBlock;
import lach_01298.qmd.particle.IParticleStackHandler;
import lach_01298.qmd.particle.ITileParticleStorage;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.ParticleStorage;
import lach_01298.qmd.particle.ParticleStorageBeamline;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One tile of a beamline. The line is a single shared storage: the tile at the negative end of the line
 * (found by scanning along the axis) holds the canonical {@link ParticleStorageBeamline}, so a line behaves
 * like one long tube.
 */
public final class BeamlineBlockEntity extends BlockEntity implements ITileParticleStorage {

    /** Canonical storage; only the resolved tile's field is meaningful. */
    private final ParticleStorageBeamline storage = new ParticleStorageBeamline(1);
    /** Game time the held particle was received; it stays extractable for two ticks after that. */
    private long receivedAt = Long.MIN_VALUE;
    /** Last resolved far endpoint, to notice line edits. */
    private BlockPos lastEnd;

    /**
     * One handler exists per tile, but every method goes through line() or resolve(), so a call on
     * any tile of the run acts on the canonical tile.
     */
    private final IParticleStackHandler handler = new IParticleStackHandler() {
        private BeamlineBlockEntity line(Direction side) {
            // A null side passes. A side across the axis yields null, which makes every method
            // below report false or null.
            if (side != null && side.getAxis() != axis()) return null;
            return resolve();
        }

        @Override
        public boolean canReceiveParticle(Direction side, ParticleStack stack) {
            BeamlineBlockEntity line = line(side);
            return line != null && line.storage.canReceiveParticle(side, stack);
        }

        @Override
        public boolean receiveParticle(Direction side, ParticleStack stack) {
            BeamlineBlockEntity line = line(side);
            if (line != null && line.storage.receiveParticle(side, stack)) {
                // The time comes from this tile's level but is stored on the canonical tile,
                // because that tile's fresh() compares against it.
                line.receivedAt = BeamlineBlockEntity.this.level.getGameTime();
                return true;
            }
            return false;
        }

        @Override
        public boolean canExtractParticle(Direction side) {
            BeamlineBlockEntity line = line(side);
            // fresh() runs before the storage check and may clear a stale particle as it goes.
            return line != null && line.fresh() && line.storage.canExtractParticle(side);
        }

        @Override
        public ParticleStack extractParticle(Direction side) {
            // Integer.MAX_VALUE serves as "no limit" when handing off to the amount overload.
            return extractParticle(side, Integer.MAX_VALUE);
        }

        @Override
        public ParticleStack extractParticle(Direction side, int amount) {
            BeamlineBlockEntity line = line(side);
            return line == null || !line.fresh() ? null : line.storage.extractParticle(side, amount);
        }

        @Override
        public ParticleStack extractParticle(Direction side, Particle type) {
            return extractParticle(side, type, Integer.MAX_VALUE);
        }

        @Override
        public ParticleStack extractParticle(Direction side, Particle type, int amount) {
            BeamlineBlockEntity line = line(side);
            // The type filter compares particles by reference. A held particle of another type
            // yields null and is left in place.
            return line == null
                            || !line.fresh()
                            || line.storage.getParticleStack() == null
                            || line.storage.getParticleStack().getParticle() != type
                    ? null
                    : line.storage.extractParticle(side, amount);
        }

        @Override
        public ParticleStack getParticle() {
            BeamlineBlockEntity line = resolve();
            return line == null || !line.fresh() ? null : line.storage.getParticle();
        }
    };

    public BeamlineBlockEntity(BlockPos pos, BlockState state) {
        super(QMDBlockEntities.BEAMLINE.get(), pos, state);
        storage.setTileEntity(this);
    }

    public Direction.Axis axis() {
        return getBlockState().getValue(BeamlineBlock.AXIS);
    }

    /** The single handler for both open ends; valid only on the line's axis. */
    public IParticleStackHandler capability(Direction side) {
        // The same axis rule as line(): a null side or a side along the axis gets the handler, and
        // any other side gets null.
        return side != null && side.getAxis() != axis() ? null : handler;
    }

    /** Whether the held particle arrived within the last two ticks; a stale particle is cleared. */
    private boolean fresh() {
        // Long.MIN_VALUE means nothing has been received since creation, load or the last reset.
        if (level == null || receivedAt == Long.MIN_VALUE) return false;
        var elapsed = level.getGameTime() - receivedAt;
        // For example, a particle received at tick 100 stays fresh at ticks 100, 101 and 102, and
        // is cleared at 103. A negative elapsed value also clears it.
        if (elapsed >= 0 && elapsed <= 2) return true;
        storage.setParticleStack(null);
        receivedAt = Long.MIN_VALUE;
        return false;
    }

    /** The tile the shared storage is attached to: the end tile of this line on the negative side of the axis. */
    private BeamlineBlockEntity resolve() {
        // Returns null while the tile is unloaded, removed or has no level.
        if (level == null || isRemoved() || !level.hasChunkAt(worldPosition)) return null;
        var forward = Direction.get(Direction.AxisDirection.POSITIVE, axis());
        var back = forward.getOpposite();
        var start = worldPosition;
        var end = worldPosition;
        var length = 1;
        // Walks backward first and then forward, counting neighbouring beamline blocks on the same
        // axis. length starts at 1 for this tile.
        for (var direction : new Direction[] {back, forward}) {
            var pos = worldPosition;
            while (true) {
                var next = pos.relative(direction);
                // Reaching an unloaded chunk leaves the whole run unresolved, rather than treating
                // the loaded part as the line.
                if (!level.hasChunkAt(next)) return null;
                var state = level.getBlockState(next);
                if (!(state.getBlock() instanceof BeamlineBlock) || state.getValue(BeamlineBlock.AXIS) != axis()) break;
                // The 4096 cap applies to the total across both directions, so a longer run has no
                // canonical tile.
                if (++length > 4096) return null;
                pos = next;
            }
            // pos ends on the last beamline tile reached, which becomes the line's start or end.
            if (direction == back) start = pos;
            else end = pos;
        }
        // If the start tile holds no beamline entity, nothing is resolved.
        if (!(level.getBlockEntity(start) instanceof BeamlineBlockEntity canonical)) return null;
        // A change in length or far end discards the held particle. A null lastEnd, as after
        // creation or load, skips only the far-end comparison; the length comparison still
        // applies.
        if (canonical.storage.getLength() != length || canonical.lastEnd != null && !canonical.lastEnd.equals(end)) {
            canonical.storage.setParticleStack(null);
            canonical.receivedAt = Long.MIN_VALUE;
        }
        // Length and end are recorded after the check so the next call compares against the
        // current run.
        canonical.storage.setLength(length);
        canonical.lastEnd = end;
        return canonical;
    }

    @Override
    public List<? extends ParticleStorage> getParticleBeams() {
        var line = resolve();
        // fresh() is called only to clear a stale particle before the storage is exposed.
        if (line != null) line.fresh();
        // Falls back to this tile's own storage when the run cannot be resolved.
        return List.of(line == null ? storage : line.storage);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        // The single storage is written under index 0.
        storage.writeToNBT(tag, 0);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // Clearing first means the stack after loading comes only from what readFromNBT restores.
        storage.setParticleStack(null);
        storage.readFromNBT(tag, 0);
        // Resetting receivedAt keeps a loaded particle from being extractable. A null lastEnd
        // makes the first resolve skip the far-end comparison.
        receivedAt = Long.MIN_VALUE;
        lastEnd = null;
    }
}
