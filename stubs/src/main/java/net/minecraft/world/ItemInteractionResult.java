// Stand-in for Minecraft's ItemInteractionResult: the outcome of using an item on a block.
package net.minecraft.world;

public enum ItemInteractionResult {
	/**
	 * Lacks the game's CONSUME_PARTIAL, SKIP_DEFAULT_BLOCK_INTERACTION and FAIL.
	 */
	SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION;

	public boolean consumesAction() { return result().consumesAction(); }

	public InteractionResult result() {
		return switch (this) {
			case SUCCESS -> InteractionResult.SUCCESS;
			case CONSUME -> InteractionResult.CONSUME;
			case PASS_TO_DEFAULT_BLOCK_INTERACTION -> InteractionResult.PASS;
		};
	}

	public static ItemInteractionResult sidedSuccess(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }
}
