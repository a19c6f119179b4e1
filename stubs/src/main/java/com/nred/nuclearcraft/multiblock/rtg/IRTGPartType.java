// Stand-in for NuclearCraft's IRTGPartType: part types of the RTG, whose blocks are built for one RTGType.
package com.nred.nuclearcraft.multiblock.rtg;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType2;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

public interface IRTGPartType extends IMultiblockPartType2<RTGMultiblock, IRTGPartType> {
    /** Builds this part's block; the RTGType reaches the block entity directly (the mod's block entity passes its constant). */
    default MultiblockPartBlock<RTGMultiblock, IRTGPartType> createBlock(RTGType type) { return createBlock(); }
}
