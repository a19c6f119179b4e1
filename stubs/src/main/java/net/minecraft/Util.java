// Stand-in for Minecraft's Util: small helpers (make).
package net.minecraft;

import java.util.function.Consumer;

/**
 * Only make is imitated.
 */
public final class Util {
	private Util() {}

	public static <T> T make(T object, Consumer<? super T> initializer) {
		initializer.accept(object);
		return object;
	}
}
