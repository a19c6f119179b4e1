// Stand-in for Minecraft's BushBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block;

public class BushBlock extends Block {
	public BushBlock(Properties properties) {
		super(properties);
	}
}
