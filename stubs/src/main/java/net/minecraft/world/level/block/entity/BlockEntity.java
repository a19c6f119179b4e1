// Stand-in for Minecraft's BlockEntity: the data and logic of one placed block.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
	private boolean changed;

	public void setChanged() {
		changed = true;
	}
}
