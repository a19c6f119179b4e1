// Stand-in for Minecraft's MovingPistonBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

/**
 * Does not implement EntityBlock, so hasBlockEntity() is false for its states, unlike Minecraft's
 * MovingPistonBlock, which has a block entity for the moving block.
 */
public class MovingPistonBlock extends Block {
	public MovingPistonBlock(Properties properties) {
		super(properties);
	}
}
