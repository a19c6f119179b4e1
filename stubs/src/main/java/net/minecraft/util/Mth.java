// Stand-in for Minecraft's Mth: the math helpers the mod and the stand-ins call.
package net.minecraft.util;

public final class Mth {
	public static final float PI = (float) Math.PI;
	public static final float DEG_TO_RAD = PI / 180.0F;
	public static final float RAD_TO_DEG = 180.0F / PI;

	private Mth() {}

	/**
	 * Exact Math.sin and Math.cos; the game reads a lookup table, so values differ slightly.
	 */
	public static float sin(float value) { return (float) Math.sin(value); }
	public static float cos(float value) { return (float) Math.cos(value); }
	public static double atan2(double y, double x) { return Math.atan2(y, x); }
	public static int floor(double value) { return (int) Math.floor(value); }
	public static int floor(float value) { return (int) Math.floor(value); }
	public static int ceil(double value) { return (int) Math.ceil(value); }
	public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
	public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
	public static int lerpInt(float delta, int start, int end) { return start + floor(delta * (end - start)); }
}
