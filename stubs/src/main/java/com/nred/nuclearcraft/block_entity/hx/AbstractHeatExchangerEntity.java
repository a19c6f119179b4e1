// Stand-in for NuclearCraft's AbstractHeatExchangerEntity: base of every heat exchanger part (QMD's liquefier parts extend it).
package com.nred.nuclearcraft.block_entity.hx;

import com.nred.nuclearcraft.block_entity.multiblock.AbstractPartBlockEntity;
import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.multiblock.hx.HeatExchangerLogic;
import com.nred.nuclearcraft.registration.BlockRegistration;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractHeatExchangerEntity extends AbstractPartBlockEntity<HeatExchanger> {

    protected AbstractHeatExchangerEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public HeatExchanger createController() { return new HeatExchanger(Objects.requireNonNull(level)); }
    @Override public Class<HeatExchanger> getControllerType() { return HeatExchanger.class; }

    /** The logic of the machine this part belongs to; null when unattached. */
    @Nullable public HeatExchangerLogic getLogic() { return getMultiblockController().map(HeatExchanger::getLogic).orElse(null); }

    public void markTileDirty() { setChanged(); }

    public void markDirtyAndNotify(boolean notify) {
        setChanged();
        if (notify && level != null) level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    /** Writes NC's ACTIVE block state property, if the block has it. */
    public void setActivity(boolean active) {
        BlockState state = getBlockState();
        if (level != null && state.hasProperty(BlockRegistration.ACTIVE) && state.getValue(BlockRegistration.ACTIVE) != active)
            level.setBlock(worldPosition, state.setValue(BlockRegistration.ACTIVE, active), 3);
    }

    /** NC's multitool used on this part; true when handled. */
    public boolean onUseMultitool(ItemStack multitool, ServerPlayer player, Level level, Direction side, BlockPos hitPos) { return false; }
}
