// Stand-in for JEI's IClickableIngredient: an ingredient shown on a screen and its area.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface IClickableIngredient<T> {
	IIngredientType<T> getIngredientType();
	T getIngredient();
	ScreenRectangle getArea();
}
