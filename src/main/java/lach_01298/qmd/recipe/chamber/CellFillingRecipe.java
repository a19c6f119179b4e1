/*
 * Binds the chamber recipe base to CELL_FILLING: one item and one fluid in, one item and one fluid
 * out, and no particle channels.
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

public final class CellFillingRecipe extends AbstractChamberRecipe {
    /**
     * With no particle inputs or outputs, both particle fields may be omitted from JSON, and
     * orderedParticles accepts only an empty beam list, returning it unchanged.
     */
    private static final AbstractChamberRecipe.Serializer<CellFillingRecipe> SERIALIZER =
            new AbstractChamberRecipe.Serializer<>(ChamberKind.CELL_FILLING, CellFillingRecipe::new);

    public CellFillingRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                             List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                             List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                             double crossSection, long energyReleased, double radiation, double heat,
                             double temperature) {
        // Passing the kind lets the base constructor reject, for example, a recipe with two item
        // products or any particle product.
        super(ChamberKind.CELL_FILLING, items, fluids, particles, itemProducts, fluidProducts, particleProducts,
                crossSection, energyReleased, radiation, heat, temperature);
    }

    public static AbstractChamberRecipe.Serializer<CellFillingRecipe> serializer() { return SERIALIZER; }

    /**
     * Serializer and type are read from QMDRecipes holders on each call, not from the static
     * SERIALIZER field.
     */
    @Override public RecipeSerializer<CellFillingRecipe> getSerializer() { return QMDRecipes.CELL_FILLING_SERIALIZER.get(); }

    @Override public RecipeType<CellFillingRecipe> getType() { return QMDRecipes.CELL_FILLING_TYPE.get(); }
}
