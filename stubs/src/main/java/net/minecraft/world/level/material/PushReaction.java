// Stand-in for Minecraft's PushReaction: how a block reacts to pistons (stored only).
package net.minecraft.world.level.material;

public enum PushReaction {
	NORMAL, DESTROY
}
