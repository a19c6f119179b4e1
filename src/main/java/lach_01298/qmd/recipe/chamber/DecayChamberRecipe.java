/*
 * Binds the chamber recipe base to DECAY_CHAMBER: one particle input and three particle products,
 * with no item or fluid channels.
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

public final class DecayChamberRecipe extends AbstractChamberRecipe {
    /**
     * The codec requires particleIngredients with one entry and particleProducts with three; the
     * item and fluid fields may be omitted and decode as empty lists.
     */
    private static final AbstractChamberRecipe.Serializer<DecayChamberRecipe> SERIALIZER =
            new AbstractChamberRecipe.Serializer<>(ChamberKind.DECAY_CHAMBER, DecayChamberRecipe::new);

    public DecayChamberRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                              List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                              List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                              double crossSection, long energyReleased, double radiation, double heat,
                              double temperature) {
        // With one particle input, orderedParticles tries only the given order, and any beam list
        // that is not exactly one beam is rejected.
        super(ChamberKind.DECAY_CHAMBER, items, fluids, particles, itemProducts, fluidProducts, particleProducts,
                crossSection, energyReleased, radiation, heat, temperature);
    }

    public static AbstractChamberRecipe.Serializer<DecayChamberRecipe> serializer() { return SERIALIZER; }

    /**
     * Serializer and type come from QMDRecipes holders, not from the static SERIALIZER field.
     */
    @Override public RecipeSerializer<DecayChamberRecipe> getSerializer() { return QMDRecipes.DECAY_CHAMBER_SERIALIZER.get(); }

    @Override public RecipeType<DecayChamberRecipe> getType() { return QMDRecipes.DECAY_CHAMBER_TYPE.get(); }
}
