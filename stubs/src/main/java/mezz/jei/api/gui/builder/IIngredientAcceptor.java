// Stand-in for JEI's IIngredientAcceptor: takes ingredients for a slot or an invisible group.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
	<V> T addIngredients(IIngredientType<V> type, List<V> ingredients);
	<V> T addIngredient(IIngredientType<V> type, V ingredient);
	T addItemStacks(List<ItemStack> stacks);
	T addItemStack(ItemStack stack);
}
