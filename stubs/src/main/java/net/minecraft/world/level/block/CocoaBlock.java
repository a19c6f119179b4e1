// Stand-in for Minecraft's CocoaBlock: only its type is used (instanceof checks).
package net.minecraft.world.level.block;

/**
 * Has no age or facing property and no growth, unlike Minecraft's CocoaBlock.
 */
public class CocoaBlock extends Block {
	public CocoaBlock(Properties properties) {
		super(properties);
	}
}
