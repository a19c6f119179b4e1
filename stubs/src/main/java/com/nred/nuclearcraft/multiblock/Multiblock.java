// Stand-in for NuclearCraft's Multiblock: NC's cuboid controller base, sized by interior lengths, with box coordinate helpers.
package com.nred.nuclearcraft.multiblock;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockPart;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.AbstractCuboidMultiblockController;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Multiblock<M extends Multiblock<M>> extends AbstractCuboidMultiblockController<M> {

    protected Multiblock(Level level) { super(level); }

    public abstract int getMinimumInteriorLength();
    public abstract int getMaximumInteriorLength();

    @Override protected int getMinimumXSize() { return getMinimumInteriorLength() + 2; }
    @Override protected int getMinimumYSize() { return getMinimumInteriorLength() + 2; }
    @Override protected int getMinimumZSize() { return getMinimumInteriorLength() + 2; }
    @Override protected int getMaximumXSize() { return getMaximumInteriorLength() + 2; }
    @Override protected int getMaximumYSize() { return getMaximumInteriorLength() + 2; }
    @Override protected int getMaximumZSize() { return getMaximumInteriorLength() + 2; }

    /** Attached parts that are instances of {@code type}. */
    public <T> Collection<T> getParts(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (AbstractMultiblockPart<M> part : getConnectedParts()) if (type.isInstance(part)) found.add(type.cast(part));
        return found;
    }

    /** Attached parts that are instances of {@code type}, keyed by {@code BlockPos.asLong()}. */
    public <T> Map<Long, T> getPartMap(Class<T> type) {
        Map<Long, T> found = new LinkedHashMap<>();
        for (AbstractMultiblockPart<M> part : getConnectedParts()) if (type.isInstance(part)) found.put(part.getBlockPos().asLong(), type.cast(part));
        return found;
    }

    private BlockPos min() { return getMinimumCoord().orElse(BlockPos.ZERO); }
    private BlockPos max() { return getMaximumCoord().orElse(BlockPos.ZERO); }

    public int getMinX() { return min().getX(); }
    public int getMinY() { return min().getY(); }
    public int getMinZ() { return min().getZ(); }
    public int getMaxX() { return max().getX(); }
    public int getMaxY() { return max().getY(); }
    public int getMaxZ() { return max().getZ(); }
    public int getMinInteriorX() { return getMinX() + 1; }
    public int getMinInteriorY() { return getMinY() + 1; }
    public int getMinInteriorZ() { return getMinZ() + 1; }
    public int getMaxInteriorY() { return getMaxY() - 1; }
    public int getExteriorLengthX() { return getMinimumCoord().isEmpty() ? 0 : getMaxX() - getMinX() + 1; }
    public int getExteriorLengthY() { return getMinimumCoord().isEmpty() ? 0 : getMaxY() - getMinY() + 1; }
    public int getExteriorLengthZ() { return getMinimumCoord().isEmpty() ? 0 : getMaxZ() - getMinZ() + 1; }
    public int getInteriorLengthX() { return Math.max(0, getExteriorLengthX() - 2); }
    public int getInteriorLengthY() { return Math.max(0, getExteriorLengthY() - 2); }
    public int getInteriorLengthZ() { return Math.max(0, getExteriorLengthZ() - 2); }
    public int getMiddleX() { return (getMinX() + getMaxX()) / 2; }
    public int getMiddleY() { return (getMinY() + getMaxY()) / 2; }
    public int getMiddleZ() { return (getMinZ() + getMaxZ()) / 2; }
    public BlockPos getMiddleCoord() { return new BlockPos(getMiddleX(), getMiddleY(), getMiddleZ()); }

    @Override protected void onMachineAssembled() {}
    @Override protected void onMachineRestored() {}
    @Override protected void onMachinePaused() {}
    @Override protected void onMachineDisassembled() {}
    @Override protected boolean updateServer() { return false; }
    @Override protected void updateClient() {}

    @Override public void syncDataFrom(CompoundTag data, HolderLookup.Provider registries, ISyncableEntity.SyncReason syncReason) {}
    @Override public CompoundTag syncDataTo(CompoundTag data, HolderLookup.Provider registries, ISyncableEntity.SyncReason syncReason) { return data; }
}
