/*
 * Fluid port of the liquefier that exposes the logic's gasTanks through one IFluidHandler,
 * switching between input and output by its ACTIVE block state. As an input it fills only the
 * first tank, and as an output it drains only the second. Each server tick, an output port pushes
 * that tank's contents into the handler on its facing side. The multitool flips the mode, and
 * assembly turns the block to face outward.
 */
package lach_01298.qmd.block.entity.liquefier;

import com.nred.nuclearcraft.block_entity.hx.AbstractHeatExchangerEntity;
import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.registration.BlockRegistration;

import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockController;

import java.util.List;

import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class LiquefierFluidPortBlockEntity extends AbstractHeatExchangerEntity {
   private final IFluidHandler handler = new IFluidHandler() {
      // Returns an empty list unless the machine is assembled with a LiquefierLogic, which makes
      // every accessor report empty or zero.
      private List<Tank> tanks() {
         return LiquefierFluidPortBlockEntity.this.isMachineAssembled() && LiquefierFluidPortBlockEntity.this.getLogic() instanceof LiquefierLogic logic
            ? logic.gasTanks
            : List.of();
      }

      public int getTanks() {
         // Reports two slots even when the machine is unassembled, and the per-slot methods then
         // return empty or zero.
         return 2;
      }

      public FluidStack getFluidInTank(int tank) {
         // Returns a copy, so callers cannot alter the stack held in the tank.
         return tank < 0 || tank >= 2 || this.tanks().isEmpty() ? FluidStack.EMPTY : this.tanks().get(tank).getFluid().copy();
      }

      public int getTankCapacity(int tank) {
         return tank < 0 || tank >= 2 || this.tanks().isEmpty() ? 0 : this.tanks().get(tank).getCapacity();
      }

      public boolean isFluidValid(int tank, FluidStack stack) {
         // Only slot 0 of an input port accepts fluid, matching the tank that fill writes to.
         return tank == 0 && !LiquefierFluidPortBlockEntity.this.isOutput() && !this.tanks().isEmpty() && this.tanks().getFirst().isFluidValid(stack);
      }

      public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
         // Output ports refuse all filling, whatever the fluid.
         if (!LiquefierFluidPortBlockEntity.this.isOutput() && !this.tanks().isEmpty()) {
            int filled = this.tanks().getFirst().fill(resource, action);
            if (action.execute() && filled > 0) {
               LiquefierFluidPortBlockEntity.this.markTileDirty();
            }

            return filled;
         } else {
            return 0;
         }
      }

      public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
         // Both drain forms read only tank 1, and only on an output port.
         return LiquefierFluidPortBlockEntity.this.isOutput() && !this.tanks().isEmpty()
            ? this.dirtyDrain(this.tanks().get(1).drain(resource, action), action)
            : FluidStack.EMPTY;
      }

      public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
         return LiquefierFluidPortBlockEntity.this.isOutput() && !this.tanks().isEmpty()
            ? this.dirtyDrain(this.tanks().get(1).drain(maxDrain, action), action)
            : FluidStack.EMPTY;
      }

      private FluidStack dirtyDrain(FluidStack drained, IFluidHandler.FluidAction action) {
         // Only an executed, non-empty drain marks the tile dirty.
         if (action.execute() && !drained.isEmpty()) {
            LiquefierFluidPortBlockEntity.this.markTileDirty();
         }

         return drained;
      }
   };

   public LiquefierFluidPortBlockEntity(BlockPos pos, BlockState state) {
      super(QMDBlockEntities.LIQUEFIER_FLUID_PORT.get(), pos, state);
   }

   // The ACTIVE block state marks the port as an output
   public boolean isOutput() {
      return this.getBlockState().getValue(BlockRegistration.ACTIVE);
   }

   public IFluidHandler fluidHandler() {
      return this.handler;
   }

   public void onPreMachineAssembled(HeatExchanger controller) {
      super.onPreMachineAssembled(controller);
      if (!this.level.isClientSide) {
         this.getPartPosition()
            .getDirection()
            .ifPresent(dir -> this.level.setBlock(this.worldPosition, this.getBlockState().setValue(BlockRegistration.FACING_ALL, dir), Block.UPDATE_CLIENTS));
      }
   }

   public boolean onUseMultitool(ItemStack multitool, ServerPlayer player, Level level, Direction side, BlockPos hitPos) {
      // When crouching, the player gets the default multitool behaviour. Otherwise the mode flips,
      // clients are notified, and the controller rechecks the structure with the new mode.
      if (!player.isCrouching()) {
         this.setActivity(!this.isOutput());
         this.markDirtyAndNotify(true);
         this.getMultiblockController().ifPresent(AbstractMultiblockController::checkIfMachineIsWhole);
         // The message reads isOutput after the flip, so it names the new mode.
         player.sendSystemMessage(Component.translatable(this.isOutput() ? "gui.qmd.liquefier.port_output" : "gui.qmd.liquefier.port_input"));
         return true;
      } else {
         return super.onUseMultitool(multitool, player, level, side, hitPos);
      }
   }

   public void serverTick() {
      // Input ports and unassembled machines do nothing each tick.
      if (this.level == null || this.level.isClientSide || !this.isMachineAssembled() || !this.isOutput()) {
         return;
      }

      Direction dir = this.getPartPosition().getDirection().orElse(null);
      // A part without a face direction, or whose neighbouring chunk is not loaded, skips the
      // push, so the push itself never loads a chunk.
      if (dir == null || !this.level.hasChunkAt(this.worldPosition.relative(dir))) {
         return;
      }

      // The capability is queried on the neighbour's side that faces this port.
      IFluidHandler adjacent = this.level.getCapability(Capabilities.FluidHandler.BLOCK, this.worldPosition.relative(dir), dir.getOpposite());
      if (adjacent == null) {
         return;
      }

      // Push output fluid into the neighbouring handler on the port's facing side
      FluidStack available = this.handler.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE);
      if (available.isEmpty()) {
         return;
      }

      // The push simulates first, then drains only what the neighbour took. For example, with 500
      // mB in the output tank and a neighbour that accepts 200, 200 is drained and 300 stays.
      int filled = adjacent.fill(available, IFluidHandler.FluidAction.EXECUTE);
      this.handler.drain(filled, IFluidHandler.FluidAction.EXECUTE);
   }
}
