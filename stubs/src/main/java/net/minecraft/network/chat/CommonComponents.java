// Stand-in for Minecraft's CommonComponents: shared components.
package net.minecraft.network.chat;

/**
 * Only SPACE here; Minecraft has many more.
 */
public final class CommonComponents {
	public static final Component SPACE = Component.literal(" ");

	private CommonComponents() {}
}
