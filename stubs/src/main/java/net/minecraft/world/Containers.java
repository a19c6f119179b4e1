// Stand-in for Minecraft's Containers: spills stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
	private Containers() {}

	/** Splits the stack into pieces of 10 to 30 items, each an item entity near the block at (x, y, z); the stack ends up empty. */
	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		double width = 0.25, margin = 1.0 - width, half = width / 2.0;
		double px = Math.floor(x) + level.random.nextDouble() * margin + half;
		double py = Math.floor(y) + level.random.nextDouble() * margin;
		double pz = Math.floor(z) + level.random.nextDouble() * margin + half;
		while (!stack.isEmpty()) {
			ItemEntity entity = new ItemEntity(level, px, py, pz, stack.split(level.random.nextInt(21) + 10));
			entity.setDeltaMovement(level.random.triangle(0.0, 0.11485), level.random.triangle(0.2, 0.11485), level.random.triangle(0.0, 0.11485));
			level.addFreshEntity(entity);
		}
	}
}
