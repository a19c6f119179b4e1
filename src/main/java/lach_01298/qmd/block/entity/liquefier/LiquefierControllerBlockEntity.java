/*
 * Controller part of the liquefier multiblock, built on the heat exchanger framework with the
 * logic ID "liquefier". It opens a LiquefierMenu only once the machine is assembled. When the
 * structure assembles on the server, it turns its block to face outward. It also forwards
 * neighbour changes to the shared logic. The renderer flag is only stored here, with a getter and
 * a setter.
 */
package lach_01298.qmd.block.entity.liquefier;

import com.nred.nuclearcraft.block_entity.hx.AbstractHeatExchangerEntity;
import com.nred.nuclearcraft.block_entity.hx.IHeatExchangerController;
import com.nred.nuclearcraft.handler.BlockEntityMenuInfo;
import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.registration.BlockRegistration;

import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import lach_01298.qmd.block.menu.LiquefierMenu;
import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class LiquefierControllerBlockEntity extends AbstractHeatExchangerEntity implements IHeatExchangerController<LiquefierControllerBlockEntity> {
   /**
    * Menu registration entry. Its factory casts the tile to this class, so it must be given a
    * liquefier controller.
    */
   private static final BlockEntityMenuInfo<LiquefierControllerBlockEntity> INFO = new BlockEntityMenuInfo<>(
      "liquefier_controller", LiquefierControllerBlockEntity.class, (id, inventory, tile) -> new LiquefierMenu(id, inventory, (LiquefierControllerBlockEntity)tile)
   );
   private boolean renderer;

   public LiquefierControllerBlockEntity(BlockPos pos, BlockState state) {
      super(QMDBlockEntities.LIQUEFIER_CONTROLLER.get(), pos, state);
   }

   public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) {
      return position.isFace();
   }

   public String getLogicID() {
      return "liquefier";
   }

   public BlockEntityMenuInfo<LiquefierControllerBlockEntity> getContainerInfo() {
      return INFO;
   }

   public Component getDisplayName() {
      return Component.translatable("block.qmd.liquefier_controller");
   }

   public AbstractContainerMenu createMenu(int syncId, Inventory inv, Player player) {
      return new LiquefierMenu(syncId, inv, this);
   }

   /**
    * Returns false while the structure is incomplete, so the menu opens only on an assembled
    * machine.
    */
   public boolean canOpenGui(Level level, BlockPos blockPos, BlockState blockState) {
      return this.isMachineAssembled();
   }

   public boolean isRenderer() {
      return this.renderer;
   }

   public void setIsRenderer(boolean renderer) {
      this.renderer = renderer;
   }

   /**
    * Returns null when no logic is attached or when the attached logic is not a LiquefierLogic, so
    * callers must check the result.
    */
   public LiquefierLogic liquefier() {
      return this.getLogic() instanceof LiquefierLogic logic ? logic : null;
   }

   public void onPreMachineAssembled(HeatExchanger controller) {
      super.onPreMachineAssembled(controller);
      // Runs on the server side only, and UPDATE_CLIENTS sends the new state to clients. A part
      // with no face direction gets an empty optional, which leaves its state unchanged.
      if (!this.level.isClientSide) {
         this.getPartPosition()
            .getDirection()
            .ifPresent(dir -> this.level.setBlock(this.worldPosition, this.getBlockState().setValue(BlockRegistration.FACING_ALL, dir), Block.UPDATE_CLIENTS));
      }
   }

   public void onBlockNeighborChanged(BlockState state, Level level, BlockPos pos, BlockPos posFrom) {
      super.onBlockNeighborChanged(state, level, pos, posFrom);
      // The logic is null when the controller is not part of a machine, so the call is guarded.
      if (this.getLogic() != null) {
         this.getLogic().setIsExchangerOn();
      }
   }
}
