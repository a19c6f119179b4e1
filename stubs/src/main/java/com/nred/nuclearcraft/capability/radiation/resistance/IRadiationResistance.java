// Stand-in for NuclearCraft's IRadiationResistance: a block's radiation resistance, base plus added shielding.
package com.nred.nuclearcraft.capability.radiation.resistance;

public interface IRadiationResistance {
	double getBaseRadResistance();

	void setBaseRadResistance(double resistance);

	double getShieldingRadResistance();

	void setShieldingRadResistance(double resistance);

	default double getTotalRadResistance() {
		return getBaseRadResistance() + getShieldingRadResistance();
	}
}
