// Stand-in for NuclearCraft's IRadiationResistance: a block's radiation resistance, base plus added shielding.
package com.nred.nuclearcraft.capability.radiation.resistance;

public interface IRadiationResistance {
	double getBaseRadResistance();

	double getShieldingRadResistance();

	default double getTotalRadResistance() {
		return getBaseRadResistance() + getShieldingRadResistance();
	}
}
