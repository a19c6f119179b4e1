/*
 * Binds the chamber recipe base to COLLISION_CHAMBER: two particle inputs and four particle
 * products, with no item or fluid channels.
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

public final class CollisionChamberRecipe extends AbstractChamberRecipe {
    /**
     * JSON must list exactly two particleIngredients and four particleProducts; three products
     * fail decoding because the codec fixes each list length.
     */
    private static final AbstractChamberRecipe.Serializer<CollisionChamberRecipe> SERIALIZER =
            new AbstractChamberRecipe.Serializer<>(ChamberKind.COLLISION_CHAMBER, CollisionChamberRecipe::new);

    public CollisionChamberRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                                  List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                                  List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                                  double crossSection, long energyReleased, double radiation, double heat,
                                  double temperature) {
        // With two particle inputs, orderedParticles in the base also tries the beams swapped, so
        // beams arriving as [b, a] still match inputs [A, B].
        super(ChamberKind.COLLISION_CHAMBER, items, fluids, particles, itemProducts, fluidProducts, particleProducts,
                crossSection, energyReleased, radiation, heat, temperature);
    }

    public static AbstractChamberRecipe.Serializer<CollisionChamberRecipe> serializer() { return SERIALIZER; }

    /**
     * Serializer and type come from QMDRecipes holders, not from the static SERIALIZER field.
     */
    @Override public RecipeSerializer<CollisionChamberRecipe> getSerializer() { return QMDRecipes.COLLISION_CHAMBER_SERIALIZER.get(); }

    @Override public RecipeType<CollisionChamberRecipe> getType() { return QMDRecipes.COLLISION_CHAMBER_TYPE.get(); }
}
