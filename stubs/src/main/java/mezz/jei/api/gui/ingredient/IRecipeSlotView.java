// Stand-in for JEI's IRecipeSlotView: a laid-out slot with its role and ingredients.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
	List<?> getAllIngredients();
	RecipeIngredientRole getRole();
	default Stream<ItemStack> getItemStacks() {
		return getAllIngredients().stream().filter(ItemStack.class::isInstance).map(ItemStack.class::cast);
	}
}
