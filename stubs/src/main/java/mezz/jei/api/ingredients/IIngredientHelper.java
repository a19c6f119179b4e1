// Stand-in for JEI's IIngredientHelper: names, ids, amounts and copies of a custom ingredient type.
package mezz.jei.api.ingredients;

import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface IIngredientHelper<V> {
	IIngredientType<V> getIngredientType();
	String getDisplayName(V ingredient);
	@Deprecated String getUniqueId(V ingredient, UidContext context);
	default Object getUid(V ingredient, UidContext context) { return getUniqueId(ingredient, context); }
	default Object getGroupingUid(V ingredient) { return getUid(ingredient, UidContext.Ingredient); }
	ResourceLocation getResourceLocation(V ingredient);
	default long getAmount(V ingredient) { return 1; }
	V copyIngredient(V ingredient);
	default V copyWithAmount(V ingredient, long amount) { return copyIngredient(ingredient); }
	default V normalizeIngredient(V ingredient) { return copyIngredient(ingredient); }
	default boolean isValidIngredient(V ingredient) { return true; }
	String getErrorInfo(@Nullable V ingredient);
}
