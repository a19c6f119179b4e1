// Stand-in for JEI's IGuiHelper: makes drawables from textures, items and ingredients, and tick timers.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.ITickTimer;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
	IDrawableStatic createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height);
	IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted);
	<V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
	<V> IDrawable createDrawableIngredient(IIngredientRenderer<V> renderer, V ingredient);
	IDrawable createDrawableItemLike(ItemLike itemLike);
	ITickTimer createTickTimer(int ticksPerCycle, int maxValue, boolean countDown);
}
