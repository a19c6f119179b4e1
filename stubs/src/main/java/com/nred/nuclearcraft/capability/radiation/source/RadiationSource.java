// Stand-in for NuclearCraft's RadiationSource: a settable radiation level.
package com.nred.nuclearcraft.capability.radiation.source;

public class RadiationSource implements IRadiationSource {
	private double radiationLevel;

	public RadiationSource(double radiationLevel) {
		this.radiationLevel = radiationLevel;
	}

	@Override public double getRadiationLevel() { return radiationLevel; }

	public void setRadiationLevel(double level) { radiationLevel = Math.max(0D, level); }
}
