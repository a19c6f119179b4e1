/*
 * Converts beam state into the numbers the accelerator parts use: focus lost along beamline and
 * gained in quadrupoles, energy gained in cavities, the energy a dipole ring can hold and the
 * synchrotron loss at a corner. The methods share no state; all except the two long helpers read
 * the particle's charge and mass from a ParticleStack. Overflowing sums and counts are clamped
 * instead of wrapping.
 */
package lach_01298.qmd.physics;

import lach_01298.qmd.config.QMDConfig;
import lach_01298.qmd.particle.ParticleStack;

/**
 * Beam formulas. Energies are in keV, masses in MeV/c², lengths and radii in blocks (metres),
 * magnetic strengths in tesla and voltages in kV.
 */
public final class ParticlePhysics {
	/** Momentum in MeV/c of a unit charge bent on a one-metre radius by one tesla. */
	private static final double MEV_PER_TESLA_METRE = 299.792458;

	private ParticlePhysics() {
	}

	/**
	 * Overflow happened exactly when the sum's sign differs from both inputs' signs.
	 * Long.MAX_VALUE + 1 therefore returns Long.MAX_VALUE, and two large negatives return
	 * Long.MIN_VALUE.
	 */
	public static long saturatedAdd(long a, long b) {
		long sum = a + b;
		if (((a ^ sum) & (b ^ sum)) < 0) return a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
		return sum;
	}

	public static int saturatedCount(long count) {
		// Negative counts become 0, and anything above Integer.MAX_VALUE becomes
		// Integer.MAX_VALUE.
		return (int) Math.clamp(count, 0, Integer.MAX_VALUE);
	}

	/**
	 * The focus a beam loses over a length of beamline, the same as a beamline takes off.
	 */
	public static double focusLoss(double length, ParticleStack stack) {
		// For a proton stack of 400 with a scaling of 10,000 and a rate of 0.02 over 2 blocks:
		// 0.02 × 2 × (1 + 1 × sqrt(0.04)) = 0.048.
		return QMDConfig.BEAM_ATTENUATION_RATE.get() * length * (1 + Math.abs(stack.getParticle().getCharge())
				* Math.sqrt((double) stack.getAmount() / QMDConfig.BEAM_SCALING.get()));
	}

	/**
	 * Quadrupoles focus charged particles only.
	 */
	public static double focusGain(double quadrupoleStrength, ParticleStack stack) {
		// A negative strength gives 0 instead of defocusing the beam.
		return Math.max(0, quadrupoleStrength * Math.abs(stack.getParticle().getCharge()));
	}

	/**
	 * Energy in keV gained by one pass through cavities of the given voltage in kV.
	 */
	public static double linacEnergyGain(long voltage, ParticleStack stack) {
		// kV times elementary charges gives keV, so an electron through 200 kV gains 200 keV.
		return Math.abs(stack.getParticle().getCharge()) * voltage;
	}

	/**
	 * The highest kinetic energy in keV that dipoles of the given strength keep on a ring of the
	 * given radius; a neutral particle can't be bent.
	 */
	public static long ringEnergyMaxEnergyFromDipole(double strength, double radius, double charge, double mass) {
		if (charge == 0) return 0;
		// Gives momentum in MeV/c from p = 299.79·|q|·B·r.
		double momentum = MEV_PER_TESLA_METRE * Math.abs(charge) * strength * radius;
		// Kinetic energy is total energy sqrt(p² + m²) minus rest mass, in MeV, times 1000 for
		// keV.
		double kinetic = (Math.sqrt(momentum * momentum + mass * mass) - mass) * 1000;
		// The cast truncates, and values at or above the long range saturate.
		return kinetic >= Long.MAX_VALUE ? Long.MAX_VALUE : Math.max(0, (long) kinetic);
	}

	/**
	 * Synchrotron radiation lost in keV on a quarter turn of the given radius, growing with q²·γ⁴/r.
	 */
	public static long cornerEnergyLoss(ParticleStack stack, double radius) {
		double charge = stack.getParticle().getCharge();
		double mass = stack.getParticle().getMass();
		// Neutral, massless or zero-radius cases return 0 before the division by mass and radius.
		if (charge == 0 || mass <= 0 || radius <= 0) return 0;
		// γ = 1 + T/mc², with T converted from keV to MeV. An 838,908 keV electron gives γ ≈
		// 1642.7, and on a radius of 3.5 the loss works out to 43.9 / 3.5 / 4 ≈ 3.1, so 3 keV.
		double gamma = 1 + stack.getMeanEnergy() / 1000D / mass;
		// radiated per turn: (4π/3)·q²·(classical electron radius · electron rest energy)·γ⁴/r =
		// 6.03e-12 keV·m·q²·γ⁴/r, a quarter of it per corner
		double loss = 6.03e-12 * charge * charge * Math.pow(gamma, 4) / radius / 4;
		// The cast truncates toward zero, so any loss under 1 keV per corner counts as nothing.
		return loss >= Long.MAX_VALUE ? Long.MAX_VALUE : (long) loss;
	}

	/**
	 * The energy two colliding beams bring in.
	 */
	public static long collisionEnergy(long energyA, long energyB) {
		return saturatedAdd(energyA, energyB);
	}
}
