// Stand-in for Minecraft's PushReaction: how a block reacts to pistons (not kept: nothing pushes blocks here).
package net.minecraft.world.level.material;

public enum PushReaction {
	/**
	 * Only DESTROY exists; Minecraft also defines NORMAL, BLOCK, IGNORE and PUSH_ONLY.
	 */
	DESTROY
}
