// Stand-in for JEI's IIngredientType: a kind of ingredient, told apart by its class.
package mezz.jei.api.ingredients;

import java.util.Optional;

public interface IIngredientType<T> {
	Class<? extends T> getIngredientClass();
	default String getUid() { return getIngredientClass().getName(); }
	default Optional<T> getRepresentativeIngredient() { return Optional.empty(); }
}
