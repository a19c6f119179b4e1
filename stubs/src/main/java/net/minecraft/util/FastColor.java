// Stand-in for Minecraft's FastColor: packing and blending of 32-bit ARGB colours.
package net.minecraft.util;

public final class FastColor {
	private FastColor() {}

	public static final class ARGB32 {
		private ARGB32() {}

		public static int alpha(int color) { return color >>> 24; }
		public static int red(int color) { return color >> 16 & 0xFF; }
		public static int green(int color) { return color >> 8 & 0xFF; }
		public static int blue(int color) { return color & 0xFF; }
		public static int color(int alpha, int red, int green, int blue) { return alpha << 24 | red << 16 | green << 8 | blue; }

		/** Blends each channel: start + floor(delta * (end - start)). */
		public static int lerp(float delta, int start, int end) {
			return color(Mth.lerpInt(delta, alpha(start), alpha(end)), Mth.lerpInt(delta, red(start), red(end)),
					Mth.lerpInt(delta, green(start), green(end)), Mth.lerpInt(delta, blue(start), blue(end)));
		}
	}
}
