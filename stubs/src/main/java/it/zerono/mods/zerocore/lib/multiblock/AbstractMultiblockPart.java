// Stand-in for ZeroCore's AbstractMultiblockPart: a block entity that joins the controller of touching parts.
package it.zerono.mods.zerocore.lib.multiblock;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractMultiblockPart<C extends AbstractMultiblockController<C>> extends BlockEntity implements ISyncableEntity {
    private static final String MULTIBLOCK_DATA = "multiblockData";

    @Nullable C controller;
    /** Controller data read from a save, handed to the controller this part attaches to. */
    @Nullable CompoundTag pendingData;
    @Nullable HolderLookup.Provider pendingRegistries;

    protected AbstractMultiblockPart(BlockEntityType<?> type, BlockPos position, BlockState state) { super(type, position, state); }

    public abstract C createController();
    public abstract Class<C> getControllerType();

    public Optional<C> getMultiblockController() { return Optional.ofNullable(controller); }
    public boolean isMachineAssembled() { return controller != null && controller.isAssembled(); }
    /** True for the part that saves the controller's data (the part at the controller's minimum position). */
    private boolean isMultiblockSaveDelegate() { return controller != null && controller.referencePart == this; }

    /** Called on every part just before the machine's assembled (or restored) hook. */
    public void onPreMachineAssembled(C controller) {}
    /** Called by the part's block when a neighbouring block changed. */
    public void onBlockNeighborChanged(BlockState state, Level level, BlockPos pos, BlockPos fromPos) {}

    // ---- world lifecycle: joins and leaves the multiblock registry ----
    @Override public void onLoad() {
        super.onLoad();
        if (level != null) MultiblockRegistry.partAdded(level, this);
    }

    @Override public void setRemoved() {
        super.setRemoved();
        if (level != null) MultiblockRegistry.partRemoved(level, this, false);
    }

    // ---- saving and client sync ----
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        syncDataFrom(tag, registries, SyncReason.FullSync);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        syncDataTo(tag, registries, SyncReason.FullSync);
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return syncDataTo(new CompoundTag(), registries, SyncReason.NetworkUpdate);
    }

    /** Client side: the part as the server sent it; its machine is re-checked, as on every change. */
    @Override public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
        if (level != null) MultiblockRegistry.partChanged(level, this);
    }

    /** Client side: the part's block took a state the server sent (its role may change with it); its machine is re-checked. */
    @Override public void setBlockState(BlockState state) {
        super.setBlockState(state);
        if (level != null && level.isClientSide) MultiblockRegistry.partChanged(level, this);
    }

    /** Reads the controller data the save delegate wrote; applied now if attached, else on attach. */
    @Override public void syncDataFrom(CompoundTag data, HolderLookup.Provider registries, SyncReason syncReason) {
        if (!data.contains(MULTIBLOCK_DATA)) return;
        CompoundTag multiblock = data.getCompound(MULTIBLOCK_DATA);
        if (controller != null) controller.syncDataFrom(multiblock, registries, syncReason);
        else { pendingData = multiblock; pendingRegistries = registries; }
    }

    @Override public CompoundTag syncDataTo(CompoundTag data, HolderLookup.Provider registries, SyncReason syncReason) {
        if (isMultiblockSaveDelegate()) data.put(MULTIBLOCK_DATA, controller.syncDataTo(new CompoundTag(), registries, syncReason));
        return data;
    }
}
