// Stand-in for Minecraft's Frustum: the camera's view volume; this client has no camera, so everything is in view.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
	public boolean isVisible(AABB box) { return true; }
}
