// Stand-in for JEI's IIngredientRenderer: draws an ingredient of a custom type in a 16x16 slot and gives its tooltip.
package mezz.jei.api.ingredients;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

/**
 * Lacks JEI's getWidth and getHeight, which default to 16.
 */
public interface IIngredientRenderer<T> {
	void render(GuiGraphics guiGraphics, T ingredient);

	@Deprecated
	List<Component> getTooltip(T ingredient, TooltipFlag tooltipFlag);

	default List<Component> getTooltip(T ingredient, Item.TooltipContext context, @Nullable Player player, TooltipFlag tooltipFlag) {
		return getTooltip(ingredient, tooltipFlag);
	}
}
