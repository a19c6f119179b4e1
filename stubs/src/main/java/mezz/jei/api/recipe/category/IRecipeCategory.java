// Stand-in for JEI's IRecipeCategory: a tab of recipes, laid out, drawn and given tooltips by the category.
package mezz.jei.api.recipe.category;

import java.util.List;

import com.mojang.serialization.Codec;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.ICodecHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

public interface IRecipeCategory<T> {
	RecipeType<T> getRecipeType();
	Component getTitle();
	int getWidth();
	int getHeight();
	@Nullable IDrawable getIcon();
	void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);
	default void createRecipeExtras(IRecipeExtrasBuilder builder, T recipe, IFocusGroup focuses) {}
	default void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {}
	default void getTooltip(ITooltipBuilder tooltip, T recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {}
	default boolean isHandled(T recipe) { return true; }
	default @Nullable ResourceLocation getRegistryName(T recipe) { return recipe instanceof RecipeHolder<?> holder ? holder.id() : null; }
	default List<ResourceLocation> getSourceRecipeIds(T recipe) { ResourceLocation id = getRegistryName(recipe); return id == null ? List.of() : List.of(id); }
	/**
	 * Throws in this stub, unlike JEI, whose default gets the codec from the codec helper.
	 */
	default Codec<T> getCodec(ICodecHelper codecHelper, IRecipeManager recipeManager) { throw new UnsupportedOperationException(); }
}
