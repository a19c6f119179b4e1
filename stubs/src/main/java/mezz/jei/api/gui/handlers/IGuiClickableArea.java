// Stand-in for JEI's IGuiClickableArea: an area of a screen that opens recipe categories when clicked.
package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface IGuiClickableArea {
	ScreenRectangle getArea();
	List<RecipeType<?>> getRecipeTypes();

	static IGuiClickableArea createBasic(int xPos, int yPos, int width, int height, RecipeType<?>... recipeTypes) {
		ScreenRectangle area = new ScreenRectangle(xPos, yPos, width, height);
		List<RecipeType<?>> types = List.of(recipeTypes);
		return new IGuiClickableArea() {
			@Override public ScreenRectangle getArea() { return area; }
			@Override public List<RecipeType<?>> getRecipeTypes() { return types; }
		};
	}
}
