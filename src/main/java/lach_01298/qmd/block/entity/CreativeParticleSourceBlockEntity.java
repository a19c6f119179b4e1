/*
 * Holds one configurable beam in a ParticleStorageSource. A creative player's menu reads it
 * through getBeam and replaces it through setBeam, and writeMenuData sends the position and beam
 * to the client. On each server tick, when a beam is set and no redstone power reaches the block,
 * it offers the storage's particle to the particle capability of each of its six neighbours. The
 * storage override also hides the particle from extraction while the block is powered or removed.
 * Only the storage is saved.
 */
package lach_01298.qmd.block.entity;

import java.util.List;

import lach_01298.qmd.block.menu.CreativeParticleSourceMenu;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.particle.IParticleStackHandler;
import lach_01298.qmd.particle.ITileParticleStorage;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.ParticleStorageSource;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A particle source whose beam is set through a creative-only menu. It emits to all neighbours unless it is
 * powered by redstone.
 */
public final class CreativeParticleSourceBlockEntity extends BlockEntity implements MenuProvider, ITileParticleStorage {

    /**
     * Extraction and getParticle both go through available(), so neighbours that pull get nothing
     * while the source is off.
     */
    private final ParticleStorageSource storage = new ParticleStorageSource() {
        @Override
        public boolean canExtractParticle(Direction side) {
            return available() && super.canExtractParticle(side);
        }

        @Override
        public ParticleStack getParticle() {
            return available() ? super.getParticle() : null;
        }

        private boolean available() {
            // && binds tighter than ||, so this reads as: no level, or (not removed and not
            // powered). With no level, isPowered is never reached, which matters because it uses
            // level.
            return CreativeParticleSourceBlockEntity.this.level == null
                    || !CreativeParticleSourceBlockEntity.this.isRemoved()
                    && !CreativeParticleSourceBlockEntity.this.isPowered();
        }
    };
    /**
     * A single fixed list built once, so getParticleBeams always returns the same instance.
     */
    private final List<ParticleStorageSource> beams = List.of(storage);

    public CreativeParticleSourceBlockEntity(BlockPos pos, BlockState state) {
        super(QMDBlockEntities.CREATIVE_PARTICLE_SOURCE.get(), pos, state);
        storage.setTileEntity(this);
    }

    public void serverTick() {
        // Does nothing on the client, when no beam is set, or while powered.
        if (level == null || level.isClientSide || storage.getParticleStack() == null || isPowered()) return;
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = worldPosition.relative(direction);
            // Neighbours in unloaded chunks are skipped rather than queried.
            if (!level.hasChunkAt(neighbor)) continue;
            // The capability is looked up on the neighbour's face that touches this block, and
            // that same face is passed to receiveParticle.
            IParticleStackHandler handler = level.getCapability(
                    QMDParticleCapabilities.BLOCK, neighbor, direction.getOpposite());
            // The result of receiveParticle is ignored, so a neighbour that refuses simply gets
            // nothing this tick.
            if (handler != null) handler.receiveParticle(direction.getOpposite(), storage.getParticle());
        }
    }

    /**
     * Whether any neighbour sends a redstone signal to this block, either directly or through a block that
     * conducts power.
     */
    private boolean isPowered() {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = worldPosition.relative(direction);
            if (!level.hasChunkAt(neighbor)) continue;
            BlockState state = level.getBlockState(neighbor);
            // Any neighbour giving a signal above zero counts as powering this block.
            if (state.getSignal(level, neighbor, direction) > 0) return true;
            // For a neighbour that conducts power, a strong signal into it from any of its six
            // sides also counts. This block itself is one of those sides.
            if (state.shouldCheckWeakPower(level, neighbor, direction)) {
                for (Direction direct : Direction.values()) {
                    BlockPos signalPos = neighbor.relative(direct);
                    if (level.hasChunkAt(signalPos)
                            && level.getDirectSignal(signalPos, direct) > 0) return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<ParticleStorageSource> getParticleBeams() {
        return beams;
    }

    public ParticleBeam getBeam() {
        // The beam is kept only as a stack: getBeam converts from it and setBeam converts back.
        return ParticleBeam.fromStack(storage.getParticleStack());
    }

    public void setBeam(ParticleBeam beam) {
        storage.setParticleStack(beam.toStack());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        // Stored under index 0, the same index loadAdditional reads.
        storage.writeToNBT(tag, 0);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // Clearing first means the beam after loading comes only from the tag.
        storage.setParticleStack(null);
        storage.readFromNBT(tag, 0);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.qmd.creative_particle_source");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // Non-creative players get null, so no menu opens for them.
        return player.isCreative() ? new CreativeParticleSourceMenu(id, inventory, this) : null;
    }

    public void writeMenuData(FriendlyByteBuf buffer) {
        // The position is written before the beam, and the client must read them back in that
        // order.
        buffer.writeBlockPos(worldPosition);
        ParticleBeam.STREAM_CODEC.encode(buffer, getBeam());
    }
}
