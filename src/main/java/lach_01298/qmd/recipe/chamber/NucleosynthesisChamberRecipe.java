/*
 * Binds the chamber recipe base to NUCLEOSYNTHESIS_CHAMBER: two fluid inputs and one particle
 * input, producing two fluids, with no item channels and no particle products.
 */
package lach_01298.qmd.recipe.chamber;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.List;

import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.recipe.ingredient.ParticleIngredient;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class NucleosynthesisChamberRecipe extends AbstractChamberRecipe {
    /**
     * JSON needs fluidIngredients and fluidProducts with two entries each and particleIngredients
     * with one; each fluid input must have chance 100, minStackSize 0 and increment 1, or
     * construction throws.
     */
    private static final AbstractChamberRecipe.Serializer<NucleosynthesisChamberRecipe> SERIALIZER =
            new AbstractChamberRecipe.Serializer<>(ChamberKind.NUCLEOSYNTHESIS_CHAMBER, NucleosynthesisChamberRecipe::new);

    public NucleosynthesisChamberRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                                        List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                                        List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                                        double crossSection, long energyReleased, double radiation, double heat,
                                        double temperature) {
        // With only one particle input, beam matching never swaps order, and a two-beam list fails
        // the size check at once.
        super(ChamberKind.NUCLEOSYNTHESIS_CHAMBER, items, fluids, particles, itemProducts, fluidProducts, particleProducts,
                crossSection, energyReleased, radiation, heat, temperature);
    }

    public static AbstractChamberRecipe.Serializer<NucleosynthesisChamberRecipe> serializer() { return SERIALIZER; }

    /**
     * Serializer and type come from QMDRecipes holders, not from the static SERIALIZER field.
     */
    @Override public RecipeSerializer<NucleosynthesisChamberRecipe> getSerializer() { return QMDRecipes.NUCLEOSYNTHESIS_CHAMBER_SERIALIZER.get(); }

    @Override public RecipeType<NucleosynthesisChamberRecipe> getType() { return QMDRecipes.NUCLEOSYNTHESIS_CHAMBER_TYPE.get(); }
}
