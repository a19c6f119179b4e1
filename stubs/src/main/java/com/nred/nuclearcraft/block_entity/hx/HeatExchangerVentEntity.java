// Stand-in for NuclearCraft's heat exchanger inlet/outlet: a face part feeding shell tank 0 (inlet) or emptying shell tank 1 (outlet).
package com.nred.nuclearcraft.block_entity.hx;

import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.multiblock.hx.HeatExchangerPartType;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.jetbrains.annotations.Nullable;

public class HeatExchangerVentEntity extends AbstractHeatExchangerEntity {
    private final IFluidHandler handler = new IFluidHandler() {
        @Nullable private Tank tank() { return isMachineAssembled() ? getMultiblockController().get().shellTanks.get(isOutlet() ? 1 : 0) : null; }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int i) { Tank t = tank(); return t == null ? FluidStack.EMPTY : t.getFluid().copy(); }
        @Override public int getTankCapacity(int i) { Tank t = tank(); return t == null ? 0 : t.getCapacity(); }
        @Override public boolean isFluidValid(int i, FluidStack stack) { Tank t = tank(); return !isOutlet() && t != null && t.isFluidValid(stack); }
        @Override public int fill(FluidStack stack, FluidAction action) { Tank t = tank(); return isOutlet() || t == null ? 0 : t.fill(stack, action); }
        @Override public FluidStack drain(FluidStack stack, FluidAction action) { Tank t = tank(); return !isOutlet() || t == null ? FluidStack.EMPTY : t.drain(stack, action); }
        @Override public FluidStack drain(int amount, FluidAction action) { Tank t = tank(); return !isOutlet() || t == null ? FluidStack.EMPTY : t.drain(amount, action); }
    };

    public HeatExchangerVentEntity(BlockPos pos, BlockState state) {
        super(HeatExchangerPartType.INLET.getPartTypeProperties().getBlockEntityType(), pos, state);
    }

    public boolean isOutlet() { return getBlockState().getBlock() instanceof MultiblockPartBlock<?, ?> block && block.getPartType() == HeatExchangerPartType.OUTLET; }

    /** The block's fluid capability (register it for Capabilities.FluidHandler.BLOCK). */
    public IFluidHandler fluidHandler() { return handler; }

    @Override public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) { return position.isFace(); }

    /** Outlets push shell tank 1 into the block they face; run by the heat exchanger each tick. */
    public void pushFluid() {
        Direction out = getPartPosition().getDirection().orElse(null);
        if (level == null || out == null || !isOutlet()) return;
        IFluidHandler target = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(out), out.getOpposite());
        if (target == null) return;
        FluidStack available = handler.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE);
        if (!available.isEmpty()) handler.drain(target.fill(available, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
    }
}
