// Stand-in for Patchouli's PatchouliAPI: gives the item stack of a guide book.
package vazkii.patchouli.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PatchouliAPI {
	private static final PatchouliAPI INSTANCE = new PatchouliAPI();

	/**
	 * Patchouli's get returns an IPatchouliAPI, not this class.
	 */
	public static PatchouliAPI get() {
		return INSTANCE;
	}

	/** Patchouli's book item is not among the stand-ins, so there is no book to give: always empty. */
	public ItemStack getBookStack(ResourceLocation book) {
		return ItemStack.EMPTY;
	}
}
