// Stand-in for Minecraft's LadderBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block;

/**
 * Has no facing or waterlogged property and no wall-support check, unlike Minecraft's LadderBlock.
 */
public class LadderBlock extends Block {
	public LadderBlock(Properties properties) {
		super(properties);
	}
}
