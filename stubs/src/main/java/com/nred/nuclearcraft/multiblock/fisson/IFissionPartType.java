// Stand-in for NuclearCraft's IFissionPartType: part types of the fission reactor, whose blocks are built for one FissionNeutronShieldType.
package com.nred.nuclearcraft.multiblock.fisson;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType2;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

public interface IFissionPartType extends IMultiblockPartType2<FissionReactor, IFissionPartType> {
    /** Builds this part's block; the FissionNeutronShieldType reaches the block entity directly (the mod's block entity passes its constant). */
    default MultiblockPartBlock<FissionReactor, IFissionPartType> createBlock(FissionNeutronShieldType type) { return createBlock(); }
}
