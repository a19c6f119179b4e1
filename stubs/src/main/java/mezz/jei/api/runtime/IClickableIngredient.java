// Stand-in for JEI's IClickableIngredient: an ingredient shown on a screen and its area.
package mezz.jei.api.runtime;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface IClickableIngredient<T> {
	T getIngredient();
	ScreenRectangle getArea();
}
