// Stand-in for NuclearCraft's FissionShieldBlock: the neutron shield part block of a fission reactor.
package com.nred.nuclearcraft.block.fission;

import com.nred.nuclearcraft.block.GenericTooltipDeviceBlock;
import com.nred.nuclearcraft.multiblock.fisson.FissionReactor;
import com.nred.nuclearcraft.multiblock.fisson.IFissionPartType;

public class FissionShieldBlock extends GenericTooltipDeviceBlock<FissionReactor, IFissionPartType> {
	public FissionShieldBlock(MultiblockPartProperties<IFissionPartType> properties) {
		super(properties);
	}
}
