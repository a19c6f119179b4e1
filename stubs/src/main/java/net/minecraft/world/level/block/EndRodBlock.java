// Stand-in for Minecraft's EndRodBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block;

/**
 * Has no facing property or particle effect, unlike Minecraft's EndRodBlock.
 */
public class EndRodBlock extends Block {
	public EndRodBlock(Properties properties) {
		super(properties);
	}
}
