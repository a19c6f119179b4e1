/*
 * Registers the Liquefier as a JEI plugin. It gives the GAS and COOLANT recipe types a
 * LiquefierCategory each and fills them from the connected server's recipe manager. Both types
 * share one set of catalysts and get a click area each on LiquefierScreen.
 */
package lach_01298.qmd.compat.jei;

import lach_01298.qmd.client.screen.LiquefierScreen;
import lach_01298.qmd.compat.jei.category.LiquefierCategory;
import lach_01298.qmd.recipe.LiquefierRecipe;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDRecipes;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Declares the two Liquefier recipe tabs, their catalysts and screen click areas.
 */
@JeiPlugin
public final class LiquefierJeiPlugin implements IModPlugin {
    public static final RecipeType<RecipeHolder<LiquefierRecipe>> GAS = RecipeType.createRecipeHolderType(
        ResourceLocation.parse("qmd:liquefier"));
    public static final RecipeType<RecipeHolder<LiquefierRecipe>> COOLANT = RecipeType.createRecipeHolderType(
        ResourceLocation.parse("qmd:liquefier_coolant"));

    @Override
    public ResourceLocation getPluginUid() {
        // JEI tells this plugin apart from others by this id.
        return ResourceLocation.parse("qmd:liquefier_jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration r) {
        var h = r.getJeiHelpers().getGuiHelper();
        r.addRecipeCategories(
            new LiquefierCategory(h, LiquefierRecipe.Kind.GAS),
            new LiquefierCategory(h, LiquefierRecipe.Kind.COOLANT));
    }

    @Override
    public void registerRecipes(IRecipeRegistration r) {
        var conn = Minecraft.getInstance().getConnection();
        // Recipes come only from the live connection's recipe manager, so with no connection
        // registration stops here with an IllegalStateException rather than leaving the tabs
        // empty.
        if (conn == null) throw new IllegalStateException("Liquefier JEI requires the connected server recipe manager");
        r.addRecipes(GAS, conn.getRecipeManager().getAllRecipesFor(QMDRecipes.LIQUEFIER_GAS_TYPE.get()));
        r.addRecipes(COOLANT, conn.getRecipeManager().getAllRecipesFor(QMDRecipes.LIQUEFIER_COOLANT_TYPE.get()));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration r) {
        // Each block the registry lists as a liquefier becomes a catalyst for both tabs, so any of
        // them shows both gas and coolant recipes.
        for (var block : QMDBlocks.liquefierBlocks())
            r.addRecipeCatalyst(new ItemStack(block), GAS, COOLANT);
    }

    /** One click area per recipe tab: gas above, coolant below. */
    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration r) {
        // Both areas are 162 by 10 at x 7 from the GUI origin. Gas covers y 25 to 34 and coolant
        // covers y 37 to 46, and the two-pixel gap keeps each click on a single tab.
        r.addRecipeClickArea(LiquefierScreen.class, 7, 25, 162, 10, GAS);
        r.addRecipeClickArea(LiquefierScreen.class, 7, 37, 162, 10, COOLANT);
    }
}
