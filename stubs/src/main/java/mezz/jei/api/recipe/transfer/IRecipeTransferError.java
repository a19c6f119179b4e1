// Stand-in for JEI's IRecipeTransferError: why a recipe can't be moved into a menu.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
	/**
	 * Lacks JEI's COSMETIC type.
	 */
	enum Type { INTERNAL, USER_FACING }

	Type getType();
	default String message() { return getType().name(); }
}
