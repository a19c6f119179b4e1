// Stand-in for Minecraft's RandomSource: a seeded pseudo-random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create() { return create(new Random().nextLong()); }

	static RandomSource create(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			@Override public int nextInt(int bound) { return random.nextInt(bound); }
			@Override public float nextFloat() { return random.nextFloat(); }
			@Override public double nextDouble() { return random.nextDouble(); }
		};
	}

	/**
	 * Lacks Minecraft's nextLong, nextBoolean, nextGaussian and setSeed.
	 */
	int nextInt(int bound);
	float nextFloat();
	double nextDouble();

	default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
}
