// Stand-in for NuclearCraft's IEntityRads: an entity's accumulated radiation and its radiation immunity.
package com.nred.nuclearcraft.capability.radiation.entity;

public interface IEntityRads {
	/** Accumulated rads. */
	double getRadiationLevel();

	void setRadiationLevel(double level);

	/** The rads at which the dose is fatal. */
	double getMaxRads();

	default boolean isFatal() {
		return getRadiationLevel() >= getMaxRads();
	}

	/** Ticks of immunity left (e.g. from a potassium iodide tablet); counts down each entity tick. */
	double getRadiationImmunityTime();

	void setRadiationImmunityTime(double time);

	/** Immune while immunity time is left, or always (creative and spectator players). */
	boolean isImmune();
}
