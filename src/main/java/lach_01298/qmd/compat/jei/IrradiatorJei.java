/*
 * Registers the Irradiator with JEI through static helpers, one for each registration phase. Each
 * helper works on the same two recipe types: PROCESS for irradiation recipes and FUEL for fuel
 * recipes. categories makes one IrradiatorCategory per kind, and recipes fills both types from the
 * client's recipe manager. catalysts, gui and transfers attach the irradiator block, the screen
 * click areas and the menu slot ranges to the same pair.
 */
package lach_01298.qmd.compat.jei;

import lach_01298.qmd.block.menu.IrradiatorMenu;
import lach_01298.qmd.client.screen.IrradiatorScreen;
import lach_01298.qmd.compat.jei.category.IrradiatorCategory;
import lach_01298.qmd.recipe.IrradiatorRecipe;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDMenus;
import lach_01298.qmd.registry.QMDRecipes;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class IrradiatorJei {
    public static final RecipeType<RecipeHolder<IrradiatorRecipe>> PROCESS = RecipeType.createRecipeHolderType(
        ResourceLocation.parse("qmd:irradiator"));
    public static final RecipeType<RecipeHolder<IrradiatorRecipe>> FUEL = RecipeType.createRecipeHolderType(
        ResourceLocation.parse("qmd:irradiator_fuel"));

    private IrradiatorJei() {}

    public static void categories(IRecipeCategoryRegistration r) {
        IGuiHelper h = r.getJeiHelpers().getGuiHelper();
        r.addRecipeCategories(
            new IrradiatorCategory(h, IrradiatorRecipe.Kind.PROCESS),
            new IrradiatorCategory(h, IrradiatorRecipe.Kind.FUEL));
    }

    public static void recipes(IRecipeRegistration r) {
        var conn = Minecraft.getInstance().getConnection();
        // With no client connection there is no server recipe list, so the method registers
        // nothing instead of failing.
        if (conn == null) return;
        r.addRecipes(PROCESS, conn.getRecipeManager().getAllRecipesFor(QMDRecipes.IRRADIATOR_TYPE.get()));
        r.addRecipes(FUEL, conn.getRecipeManager().getAllRecipesFor(QMDRecipes.IRRADIATOR_FUEL_TYPE.get()));
    }

    public static void catalysts(IRecipeCatalystRegistration r) {
        r.addRecipeCatalyst(new ItemStack(QMDBlocks.IRRADIATOR.get()), PROCESS, FUEL);
    }

    public static void gui(IGuiHandlerRegistration r) {
        // Click areas are (x, y, width, height) relative to the GUI origin: the 52 by 29 box at
        // (62, 38) opens the process tab, and the 18 by 18 box at (79, 20) opens the fuel tab.
        r.addRecipeClickArea(IrradiatorScreen.class, 62, 38, 52, 29, PROCESS);
        r.addRecipeClickArea(IrradiatorScreen.class, 79, 20, 18, 18, FUEL);
    }

    public static void transfers(IRecipeTransferRegistration r) {
        // After the recipe type come recipe slot start, recipe slot count, player slot start and
        // player slot count. Process inputs go to menu slot 0 and fuel to slot 1, and both draw
        // from the 36 player slots 3 to 38.
        r.addRecipeTransferHandler(IrradiatorMenu.class, QMDMenus.IRRADIATOR.get(), PROCESS, 0, 1, 3, 36);
        r.addRecipeTransferHandler(IrradiatorMenu.class, QMDMenus.IRRADIATOR.get(), FUEL, 1, 1, 3, 36);
    }
}
