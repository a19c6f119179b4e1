// Stand-in for JEI's IGuiContainerHandler: a screen's clickable ingredients and recipe areas.
package mezz.jei.api.gui.handlers;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/**
 * JEI's handler also has getGuiExtraAreas, empty by default; this stub lacks it.
 */
public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
	default Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(IClickableIngredientFactory builder, T containerScreen, double mouseX, double mouseY) {
		return Optional.empty();
	}

	default Collection<IGuiClickableArea> getGuiClickableAreas(T containerScreen, double guiMouseX, double guiMouseY) {
		return List.of();
	}
}
