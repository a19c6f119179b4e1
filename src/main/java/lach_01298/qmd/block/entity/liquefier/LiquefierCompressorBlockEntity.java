/*
 * Compressor part of the liquefier multiblock. It picks a material index from its block variant
 * when it is built, and uses that index to read per-material energy and heat efficiency from the
 * liquefier config. It is valid only on a face of the structure.
 */
package lach_01298.qmd.block.entity.liquefier;

import com.nred.nuclearcraft.block_entity.hx.AbstractHeatExchangerEntity;

import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import lach_01298.qmd.config.LiquefierConfig;
import lach_01298.qmd.registry.QMDBlockEntities;
import lach_01298.qmd.registry.QMDBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class LiquefierCompressorBlockEntity extends AbstractHeatExchangerEntity {
   // Index into the config efficiency arrays, chosen by the compressor block variant
   private final int material;

   public LiquefierCompressorBlockEntity(BlockPos pos, BlockState state) {
      super(QMDBlockEntities.LIQUEFIER_COMPRESSOR.get(), pos, state);
      // Neodymium gives 1, samarium-cobalt gives 2, and any other state gives 0. The block state
      // is read only here, so the index stays fixed for the life of the entity.
      this.material = state.is(QMDBlocks.LIQUEFIER_NEODYMIUM_COMPRESSOR.get()) ? 1 : (state.is(QMDBlocks.LIQUEFIER_SAMARIUM_COBALT_COMPRESSOR.get()) ? 2 : 0);
   }

   public double energyEfficiency() {
      // Reads the config value on every call rather than caching it.
      return LiquefierConfig.ENERGY_EFFICIENCY[this.material].get();
   }

   public double heatEfficiency() {
      return LiquefierConfig.HEAT_EFFICIENCY[this.material].get();
   }

   @Override
   public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) {
      return position.isFace();
   }
}
