// Stand-in for Mojang's RenderSystem: the GL state calls the mod makes; nothing is drawn, so they change nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
	private RenderSystem() {}

	/**
	 * An empty body here; Minecraft's RenderSystem switches on OpenGL blending.
	 */
	public static void enableBlend() {}

	public static void disableBlend() {}

	public static void defaultBlendFunc() {}
}
