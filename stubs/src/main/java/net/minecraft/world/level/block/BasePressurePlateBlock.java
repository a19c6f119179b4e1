// Stand-in for Minecraft's BasePressurePlateBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block;

public abstract class BasePressurePlateBlock extends Block {
	protected BasePressurePlateBlock(Properties properties) {
		super(properties);
	}
}
