/*
 * Binds the chamber recipe base to the BEAM_DUMP kind, so a beam dump recipe has exactly one
 * particle input and one fluid product and no other channels.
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

public final class BeamDumpRecipe extends AbstractChamberRecipe {
    /**
     * Built once from the kind and constructor; its JSON needs particleIngredients with one entry
     * and fluidProducts with one entry, and the other four channel fields may be left out and
     * decode as empty lists.
     */
    private static final AbstractChamberRecipe.Serializer<BeamDumpRecipe> SERIALIZER =
            new AbstractChamberRecipe.Serializer<>(ChamberKind.BEAM_DUMP, BeamDumpRecipe::new);

    public BeamDumpRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                          List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                          List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                          double crossSection, long energyReleased, double radiation, double heat,
                          double temperature) {
        // Passing the kind lets the base constructor reject, for example, a recipe given an item
        // product.
        super(ChamberKind.BEAM_DUMP, items, fluids, particles, itemProducts, fluidProducts, particleProducts,
                crossSection, energyReleased, radiation, heat, temperature);
    }

    public static AbstractChamberRecipe.Serializer<BeamDumpRecipe> serializer() { return SERIALIZER; }

    /**
     * Returns the serializer held in QMDRecipes rather than the static SERIALIZER field; the type
     * likewise comes from QMDRecipes.
     */
    @Override public RecipeSerializer<BeamDumpRecipe> getSerializer() { return QMDRecipes.BEAM_DUMP_SERIALIZER.get(); }

    @Override public RecipeType<BeamDumpRecipe> getType() { return QMDRecipes.BEAM_DUMP_TYPE.get(); }
}
