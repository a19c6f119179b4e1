// Stand-in for NuclearCraft's HeatExchangerLogic: the replaceable behaviour of a heat exchanger machine (QMD's LiquefierLogic extends it).
package com.nred.nuclearcraft.multiblock.hx;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class HeatExchangerLogic {
    public final HeatExchanger multiblock;

    public HeatExchangerLogic(HeatExchanger multiblock) { this.multiblock = multiblock; }

    /** Takes over the machine of the logic it replaces. */
    public HeatExchangerLogic(HeatExchangerLogic oldLogic) { this(oldLogic.multiblock); }

    public String getID() { return "heat_exchanger"; }

    public int getMinimumInteriorLength() { return 1; }
    public int getMaximumInteriorLength() { return 24; }

    /** Non-part blocks inside the shell; air only by default. */
    public boolean isBlockGoodForInterior(Level level, int x, int y, int z, IMultiblockValidator validator) {
        if (level.getBlockState(new BlockPos(x, y, z)).isAir()) return true;
        validator.setLastError(new BlockPos(x, y, z), "zerocore:api.multiblock.validation.invalid_block_for_interior", x, y, z);
        return false;
    }

    /** Extra checks after the cuboid checks passed; report failures through multiblock.setLastError. */
    public boolean isMachineWhole() { return true; }

    public void onMachineAssembled() { setIsExchangerOn(); }
    public void onMachineRestored() { onMachineAssembled(); }
    public void onMachinePaused() { multiblock.isExchangerOn = false; }
    public void onMachineDisassembled() { multiblock.isExchangerOn = false; }

    /** Server tick of the assembled machine; true asks for a save. */
    public boolean onUpdateServer() { return false; }
    public void onUpdateClient() {}

    public void setIsExchangerOn() { multiblock.isExchangerOn = isExchangerOn(); }
    protected boolean isExchangerOn() { return multiblock.isAssembled(); }

    /** Parts of the machine that are instances of {@code type}, keyed by {@code BlockPos.asLong()}. */
    public <T> Map<Long, T> getPartMap(Class<T> type) { return multiblock.getPartMap(type); }

    public void writeToLogicTag(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason syncReason) {}
    public void readFromLogicTag(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason syncReason) {}

    public void clearAllMaterial() {}
}
