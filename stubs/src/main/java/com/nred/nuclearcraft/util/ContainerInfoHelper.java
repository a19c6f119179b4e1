// Stand-in for NuclearCraft's ContainerInfoHelper: GUI slot positions.
package com.nred.nuclearcraft.util;

public final class ContainerInfoHelper {
	private ContainerInfoHelper() {}

	/** A standard 16x16 slot whose top-left corner is at (x, y): {x, y, 16, 16}. */
	public static int[] standardSlot(int x, int y) {
		return new int[] {x, y, 16, 16};
	}
}
