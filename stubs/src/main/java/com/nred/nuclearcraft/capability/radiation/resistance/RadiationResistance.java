// Stand-in for NuclearCraft's RadiationResistance: base and shielding resistance values.
package com.nred.nuclearcraft.capability.radiation.resistance;

public class RadiationResistance implements IRadiationResistance {
	private double base, shielding;

	public RadiationResistance(double base) {
		this.base = base;
	}

	@Override public double getBaseRadResistance() { return base; }

	public void setBaseRadResistance(double resistance) { base = Math.max(0D, resistance); }

	@Override public double getShieldingRadResistance() { return shielding; }

	public void setShieldingRadResistance(double resistance) { shielding = Math.max(0D, resistance); }
}
