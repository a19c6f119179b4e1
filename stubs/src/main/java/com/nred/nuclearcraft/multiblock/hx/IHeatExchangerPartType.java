// Stand-in for NuclearCraft's IHeatExchangerPartType: part types of heat exchanger machines.
package com.nred.nuclearcraft.multiblock.hx;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType2;

public interface IHeatExchangerPartType extends IMultiblockPartType2<HeatExchanger, IHeatExchangerPartType> {
}
