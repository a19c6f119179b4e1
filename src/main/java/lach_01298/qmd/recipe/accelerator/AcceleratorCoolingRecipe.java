/*
 * Cooling accelerator recipe: passes the COOLING kind and every parsed field to the shared
 * constructor, so validation and matching are the same as for the other kinds. Its serializer and
 * recipe type are read from QMDRecipes registry holders on each call. A static Serializer built
 * from this constructor is exposed through serializer().
 */
package lach_01298.qmd.recipe.accelerator;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.List;

import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class AcceleratorCoolingRecipe extends AbstractAcceleratorRecipe {

   /**
    * Built from the constructor reference, so decoding a cooling recipe always runs the shared
    * codec defaults and constructor checks.
    */
   private static final Serializer<AcceleratorCoolingRecipe> SERIALIZER = new Serializer<>(AcceleratorCoolingRecipe::new);

   public AcceleratorCoolingRecipe(Ingredient item, int itemCount, SizedChanceFluidIngredient fluid, ParticleBeam particle, List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids, int heat, int temperature, double time) {
      super(AcceleratorRecipeKind.COOLING, item, itemCount, fluid, particle, items, fluids, heat, temperature, time);
   }

   public static Serializer<AcceleratorCoolingRecipe> serializer() {
      return SERIALIZER;
   }

   @Override
   public RecipeSerializer<AcceleratorCoolingRecipe> getSerializer() {
      return QMDRecipes.ACCELERATOR_COOLING_SERIALIZER.get();
   }

   @Override
   public RecipeType<AcceleratorCoolingRecipe> getType() {
      return QMDRecipes.ACCELERATOR_COOLING_TYPE.get();
   }
}
