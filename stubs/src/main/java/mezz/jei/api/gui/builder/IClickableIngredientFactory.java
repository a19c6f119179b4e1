// Stand-in for JEI's IClickableIngredientFactory: makes the ingredient under the mouse on a screen.
package mezz.jei.api.gui.builder;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IClickableIngredient;

public interface IClickableIngredientFactory {
	<V> IBuilder<V> createBuilder(IIngredientType<V> type, V ingredient);

	interface IBuilder<V> {
		Optional<IClickableIngredient<V>> buildWithArea(int x, int y, int width, int height);
	}
}
