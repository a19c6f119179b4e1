// Stand-in for NeoForge's IClientFluidTypeExtensions: how a fluid type is drawn (textures, tint); nothing is drawn here.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
	/** ARGB tint applied to the fluid's textures; opaque white for none. */
	default int getTintColor() {
		return 0xFFFFFFFF;
	}
}
