// Stand-in for NuclearCraft's GenericTooltipDeviceBlock: a multiblock part block (tooltips are not drawn by the stand-ins).
package com.nred.nuclearcraft.block;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;
import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;

public class GenericTooltipDeviceBlock<C extends IMultiblockController<C>, P extends IMultiblockPartType> extends MultiblockPartBlock<C, P> {
	public GenericTooltipDeviceBlock(MultiblockPartBlock.MultiblockPartProperties<P> properties) {
		super(properties);
	}
}
