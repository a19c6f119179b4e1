// Stand-in for NuclearCraft's IRadiationSource: the radiation a block or entity emits, in rad/t.
package com.nred.nuclearcraft.capability.radiation.source;

public interface IRadiationSource {
	double getRadiationLevel();
}
