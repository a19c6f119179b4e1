/*
 * Holds the JEI recipe type constants for the ore leacher, both collectors and the particle info
 * pages, all in the qmd namespace. The three machine types wrap server recipe holders. The
 * particle info type is keyed to a plain client-side class instead.
 */
package lach_01298.qmd.compat.jei;

import lach_01298.qmd.compat.jei.recipe.ParticleInfoRecipe;
import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.recipe.OreLeacherRecipe;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

/** JEI recipe types for the QMD machines and particle info pages. */
public final class QMDJeiRecipeTypes {
    public static final RecipeType<RecipeHolder<OreLeacherRecipe>> ORE_LEACHER =
            RecipeType.createRecipeHolderType(ResourceLocation.parse("qmd:ore_leacher"));
    public static final RecipeType<RecipeHolder<CollectorRecipe>> LIQUID_COLLECTOR =
            RecipeType.createRecipeHolderType(ResourceLocation.parse("qmd:liquid_collector"));
    public static final RecipeType<RecipeHolder<CollectorRecipe>> ATMOSPHERE_COLLECTOR =
            RecipeType.createRecipeHolderType(ResourceLocation.parse("qmd:atmosphere_collector"));
    /**
     * Built with RecipeType.create and the ParticleInfoRecipe class, because these pages are not
     * RecipeHolder instances.
     */
    public static final RecipeType<ParticleInfoRecipe> PARTICLE_INFO =
            RecipeType.create("qmd", "particle_info", ParticleInfoRecipe.class);

    /**
     * Only the static constants are used, so the constructor stays private.
     */
    private QMDJeiRecipeTypes() {
    }
}
