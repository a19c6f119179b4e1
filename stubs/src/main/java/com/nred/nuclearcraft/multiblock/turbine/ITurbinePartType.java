// Stand-in for NuclearCraft's ITurbinePartType: part types of the turbine, whose blocks are built for one TurbineRotorBladeType.
package com.nred.nuclearcraft.multiblock.turbine;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType2;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

public interface ITurbinePartType extends IMultiblockPartType2<Turbine, ITurbinePartType> {
    /** Builds this part's block; the TurbineRotorBladeType reaches the block entity directly (the mod's block entity passes its constant). */
    default MultiblockPartBlock<Turbine, ITurbinePartType> createBlock(TurbineRotorBladeType type) { return createBlock(); }
}
