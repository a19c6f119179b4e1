// Stand-in for Minecraft's CollisionContext: who asks for a block shape (only the empty context is needed).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
	/**
	 * This context declares no queries, unlike Minecraft's CollisionContext, which answers
	 * questions such as isDescending and isAbove.
	 */
	CollisionContext EMPTY = new CollisionContext() {
	};

	static CollisionContext empty() {
		return EMPTY;
	}
}
