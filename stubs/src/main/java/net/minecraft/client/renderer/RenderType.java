// Stand-in for Minecraft's RenderType: a named way of drawing (shader, texture, blending); here only its name.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
	private static final RenderType TRANSLUCENT = new RenderType("translucent");
	private static final RenderType DRAGON_RAYS = new RenderType("dragon_rays");
	private static final RenderType CUTOUT = new RenderType("cutout");
	private final String name;

	protected RenderType(String name) {
		this.name = name;
	}

	public static RenderType translucent() { return TRANSLUCENT; }

	public static RenderType cutout() { return CUTOUT; }

	public static RenderType dragonRays() { return DRAGON_RAYS; }

	public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent " + texture); }

	/**
	 * Render types are equal by name here; the game's compare by identity.
	 */
	@Override public boolean equals(Object o) { return o instanceof RenderType other && other.name.equals(name); }

	@Override public int hashCode() { return name.hashCode(); }

	@Override public String toString() { return name; }
}
