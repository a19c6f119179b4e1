/*
 * Receive-only energy port. Its IEnergyStorage looks up the assembled liquefier logic on every
 * call and passes received energy into that logic's energyStorage. Extraction is always refused,
 * whatever the machine state.
 */
package lach_01298.qmd.block.entity.liquefier;

import com.nred.nuclearcraft.block_entity.hx.AbstractHeatExchangerEntity;

import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class LiquefierEnergyPortBlockEntity extends AbstractHeatExchangerEntity {
   private final IEnergyStorage input = new IEnergyStorage() {
      private LiquefierLogic logic() {
         // Returns null unless the machine is assembled and its logic is a LiquefierLogic. Every
         // method treats null as an empty store that cannot receive.
         return LiquefierEnergyPortBlockEntity.this.isMachineAssembled() && LiquefierEnergyPortBlockEntity.this.getLogic() instanceof LiquefierLogic logic ? logic : null;
      }

      public int receiveEnergy(int requested, boolean simulate) {
         LiquefierLogic logic = this.logic();
         if (logic == null) {
            return 0;
         } else {
            int received = logic.energyStorage.receiveEnergy(requested, simulate);
            // Only a real, non-simulated transfer of at least one unit marks the tile dirty.
            // Simulated or zero transfers leave it untouched.
            if (!simulate && received > 0) {
               LiquefierEnergyPortBlockEntity.this.markTileDirty();
            }

            return received;
         }
      }

      public int extractEnergy(int maxExtract, boolean simulate) {
         return 0;
      }

      public int getEnergyStored() {
         return this.logic() == null ? 0 : this.logic().energyStorage.getEnergyStored();
      }

      public int getMaxEnergyStored() {
         return this.logic() == null ? 0 : this.logic().energyStorage.getMaxEnergyStored();
      }

      public boolean canExtract() {
         return false;
      }

      public boolean canReceive() {
         return this.logic() != null;
      }
   };

   public LiquefierEnergyPortBlockEntity(BlockPos pos, BlockState state) {
      super(QMDBlockEntities.LIQUEFIER_ENERGY_PORT.get(), pos, state);
   }

   public IEnergyStorage energyInput() {
      return this.input;
   }
}
