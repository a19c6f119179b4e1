// Stand-in for NuclearCraft's HeatExchanger: cuboid machine with one controller; the controller's logic id picks its HeatExchangerLogic.
package com.nred.nuclearcraft.multiblock.hx;

import com.nred.nuclearcraft.block_entity.hx.HeatExchangerVentEntity;
import com.nred.nuclearcraft.block_entity.hx.IHeatExchangerController;
import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.multiblock.Multiblock;
import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;

public class HeatExchanger extends Multiblock<HeatExchanger> {
    protected HeatExchangerLogic logic = new HeatExchangerLogic(this);
    private String logicID = "heat_exchanger";

    /** Shell side: 0 = input (filled by inlets), 1 = output (drained by outlets). */
    public final List<Tank> shellTanks = List.of(new Tank(16_000), new Tank(16_000));
    public boolean isExchangerOn;
    public double tubeInputRateFP, shellInputRateFP, heatTransferRateFP, totalTempDiff;

    public HeatExchanger(Level level) { super(level); }

    public HeatExchangerLogic getLogic() { return logic; }

    /** Installs the logic named {@code name} (NC's own: the plain heat exchanger logic). QMD's mixin takes over "liquefier" here. */
    public void setLogic(String name) {
        if (logic.getClass() != HeatExchangerLogic.class) logic = new HeatExchangerLogic(logic);
    }

    @Override public int getMinimumInteriorLength() { return logic.getMinimumInteriorLength(); }
    @Override public int getMaximumInteriorLength() { return logic.getMaximumInteriorLength(); }

    @Override protected boolean isMachineWhole(IMultiblockValidator validator) {
        List<IHeatExchangerController<?>> controllers = new ArrayList<>();
        for (IHeatExchangerController<?> c : getParts(IHeatExchangerController.class)) controllers.add(c);
        if (controllers.isEmpty()) { validator.setLastError("nuclearcraft.multiblock_validation.no_controller"); return false; }
        if (controllers.size() > 1) {
            validator.setLastError(((BlockEntity) controllers.get(1)).getBlockPos(), "nuclearcraft.multiblock_validation.too_many_controllers");
            return false;
        }
        logicID = controllers.getFirst().getLogicID();
        setLogic(logicID);
        return super.isMachineWhole(validator) && logic.isMachineWhole();
    }

    @Override protected boolean isBlockGoodForInterior(Level level, int x, int y, int z, IMultiblockValidator validator) {
        return logic.isBlockGoodForInterior(level, x, y, z, validator);
    }

    @Override protected void onMachineAssembled() { logic.onMachineAssembled(); }
    @Override protected void onMachineRestored() { logic.onMachineRestored(); }
    @Override protected void onMachinePaused() { logic.onMachinePaused(); }
    @Override protected void onMachineDisassembled() { logic.onMachineDisassembled(); }
    @Override protected boolean updateServer() {
        boolean save = logic.onUpdateServer();
        for (HeatExchangerVentEntity vent : getParts(HeatExchangerVentEntity.class)) vent.pushFluid();
        return save;
    }
    @Override protected void updateClient() { logic.onUpdateClient(); }

    /** Empties the shell tanks and whatever the logic holds. */
    public void clearAllMaterial() {
        for (Tank tank : shellTanks) tank.setFluid(FluidStack.EMPTY);
        logic.clearAllMaterial();
        markReferenceCoordForUpdate();
    }

    @Override public CompoundTag syncDataTo(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {
        tag.putString("logicID", logicID);
        for (int i = 0; i < shellTanks.size(); i++) {
            tag.put("shellTank" + i, shellTanks.get(i).writeToNBT(registries, new CompoundTag()));
            tag.putInt("shellTankCapacity" + i, shellTanks.get(i).getCapacity());
        }
        tag.putBoolean("isExchangerOn", isExchangerOn);
        tag.putDouble("tubeInputRateFP", tubeInputRateFP); tag.putDouble("shellInputRateFP", shellInputRateFP);
        tag.putDouble("heatTransferRateFP", heatTransferRateFP); tag.putDouble("totalTempDiff", totalTempDiff);
        logic.writeToLogicTag(tag, registries, reason);
        return tag;
    }

    @Override public void syncDataFrom(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {
        if (tag.contains("logicID")) { logicID = tag.getString("logicID"); setLogic(logicID); }
        for (int i = 0; i < shellTanks.size(); i++) {
            if (tag.contains("shellTankCapacity" + i)) shellTanks.get(i).setCapacity(Math.max(1, tag.getInt("shellTankCapacity" + i)));
            shellTanks.get(i).setFluid(FluidStack.EMPTY);
            shellTanks.get(i).readFromNBT(registries, tag.getCompound("shellTank" + i));
        }
        isExchangerOn = tag.getBoolean("isExchangerOn");
        tubeInputRateFP = tag.getDouble("tubeInputRateFP"); shellInputRateFP = tag.getDouble("shellInputRateFP");
        heatTransferRateFP = tag.getDouble("heatTransferRateFP"); totalTempDiff = tag.getDouble("totalTempDiff");
        logic.readFromLogicTag(tag, registries, reason);
    }
}
