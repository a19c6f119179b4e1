/*
 * Binds the chamber recipe base to NEUTRAL_CONTAINMENT: two particle inputs and one fluid product,
 * with no item channels and no particle products.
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

public final class NeutralContainmentRecipe extends AbstractChamberRecipe {
    /**
     * JSON needs particleIngredients with two entries and fluidProducts with one; the fluid
     * product must have chance above 0, a minimum no larger than its amount and an increment of at
     * least 1.
     */
    private static final AbstractChamberRecipe.Serializer<NeutralContainmentRecipe> SERIALIZER =
            new AbstractChamberRecipe.Serializer<>(ChamberKind.NEUTRAL_CONTAINMENT, NeutralContainmentRecipe::new);

    public NeutralContainmentRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                                    List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                                    List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                                    double crossSection, long energyReleased, double radiation, double heat,
                                    double temperature) {
        // With two particle inputs, beam matching in the base also tries the swapped order, so the
        // two beams need not arrive in recipe order.
        super(ChamberKind.NEUTRAL_CONTAINMENT, items, fluids, particles, itemProducts, fluidProducts, particleProducts,
                crossSection, energyReleased, radiation, heat, temperature);
    }

    public static AbstractChamberRecipe.Serializer<NeutralContainmentRecipe> serializer() { return SERIALIZER; }

    /**
     * Serializer and type come from QMDRecipes holders, not from the static SERIALIZER field.
     */
    @Override public RecipeSerializer<NeutralContainmentRecipe> getSerializer() { return QMDRecipes.NEUTRAL_CONTAINMENT_SERIALIZER.get(); }

    @Override public RecipeType<NeutralContainmentRecipe> getType() { return QMDRecipes.NEUTRAL_CONTAINMENT_TYPE.get(); }
}
