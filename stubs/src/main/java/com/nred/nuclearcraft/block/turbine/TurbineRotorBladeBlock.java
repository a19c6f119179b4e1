// Stand-in for NuclearCraft's TurbineRotorBladeBlock: the rotor blade part block of a turbine.
package com.nred.nuclearcraft.block.turbine;

import com.nred.nuclearcraft.block.GenericTooltipDeviceBlock;
import com.nred.nuclearcraft.multiblock.turbine.ITurbinePartType;
import com.nred.nuclearcraft.multiblock.turbine.Turbine;

public class TurbineRotorBladeBlock extends GenericTooltipDeviceBlock<Turbine, ITurbinePartType> {
	public TurbineRotorBladeBlock(MultiblockPartProperties<ITurbinePartType> properties) {
		super(properties);
	}
}
