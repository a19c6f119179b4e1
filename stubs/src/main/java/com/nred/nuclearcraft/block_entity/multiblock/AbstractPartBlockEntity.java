// Stand-in for NuclearCraft's AbstractPartBlockEntity: NC's cuboid multiblock part, saving through writeAll/readAll.
package com.nred.nuclearcraft.block_entity.multiblock;

import com.nred.nuclearcraft.capability.radiation.source.RadiationSource;
import com.nred.nuclearcraft.multiblock.Multiblock;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.AbstractCuboidMultiblockPart;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractPartBlockEntity<M extends Multiblock<M>> extends AbstractCuboidMultiblockPart<M> {
    private final RadiationSource radiation = new RadiationSource(0D);

    protected AbstractPartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) { return true; }

    /** Radiation this part emits (NC's radiation code reads it through the block capability). */
    public RadiationSource getRadiationSource() { return radiation; }

    public CompoundTag writeAll(CompoundTag tag, HolderLookup.Provider registries) { return tag; }
    public void readAll(CompoundTag tag, HolderLookup.Provider registries) {}

    @Override public void syncDataFrom(CompoundTag data, HolderLookup.Provider registries, SyncReason syncReason) {
        super.syncDataFrom(data, registries, syncReason);
        readAll(data, registries);
    }

    @Override public CompoundTag syncDataTo(CompoundTag data, HolderLookup.Provider registries, SyncReason syncReason) {
        super.syncDataTo(data, registries, syncReason);
        return writeAll(data, registries);
    }
}
