// Stand-in for Minecraft's CakeBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block;

/**
 * Has no bites property or eating interaction, unlike Minecraft's CakeBlock.
 */
public class CakeBlock extends Block {
	public CakeBlock(Properties properties) {
		super(properties);
	}
}
