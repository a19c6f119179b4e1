// Stand-in for JEI's IRecipeExtrasBuilder: the widgets a category adds to a recipe page.
package mezz.jei.api.gui.widgets;

import java.util.List;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.network.chat.FormattedText;

public interface IRecipeExtrasBuilder {
	IPlaceable addDrawableWidget(IDrawable drawable);
	IPlaceable addText(FormattedText text, int maxWidth, int maxHeight);
	IScrollBoxWidget addScrollBoxWidget(int width, int height, int xPos, int yPos);

	interface IPlaceable {
		IPlaceable setPosition(int x, int y);
	}

	interface IScrollBoxWidget {
		IScrollBoxWidget setContents(List<FormattedText> contents);
	}
}
