// Stand-in for JEI's IRecipeTransferContext: the menu, recipe, slots and player of one transfer.
package mezz.jei.api.recipe.transfer;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface IRecipeTransferContext<R, C extends AbstractContainerMenu> {
	C getContainer();
	R getRecipe();
	IRecipeSlotsView getRecipeSlots();
	Player getPlayer();
	boolean isMaxTransfer();
}
