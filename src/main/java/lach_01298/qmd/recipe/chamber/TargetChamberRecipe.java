/*
 * Defines the target-chamber recipe as a fixed-kind subclass of AbstractChamberRecipe. Its
 * constructor forwards every input list, product list and numeric parameter to the superclass with
 * ChamberKind.TARGET_CHAMBER. The recipe type and the serializer the game sees are both looked up
 * from QMDRecipes.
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

public final class TargetChamberRecipe extends AbstractChamberRecipe {

	/**
	 * Built once from the TARGET_CHAMBER kind and a constructor reference, so this serializer can
	 * create instances of this class; serializer() hands it out.
	 */
	private static final Serializer<TargetChamberRecipe> SERIALIZER = new Serializer<>(ChamberKind.TARGET_CHAMBER, TargetChamberRecipe::new);

	public TargetChamberRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids, List<ParticleIngredient> particles,
			List<SizedChanceItemIngredient> itemProducts, List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
			double crossSection, long energyReleased, double radiation, double heat, double temperature) {
		// The kind is a constant here, so every instance carries TARGET_CHAMBER; the argument
		// order must stay in step with the superclass constructor.
		super(ChamberKind.TARGET_CHAMBER, items, fluids, particles, itemProducts, fluidProducts, particleProducts, crossSection, energyReleased, radiation, heat, temperature);
	}

	public static Serializer<TargetChamberRecipe> serializer() {
		return SERIALIZER;
	}

	@Override
	public RecipeSerializer<TargetChamberRecipe> getSerializer() {
		// This returns the entry registered in QMDRecipes, not the SERIALIZER field above.
		return QMDRecipes.TARGET_CHAMBER_SERIALIZER.get();
	}

	@Override
	public RecipeType<TargetChamberRecipe> getType() {
		// Resolved through QMDRecipes on each call rather than cached in a field.
		return QMDRecipes.TARGET_CHAMBER_TYPE.get();
	}
}
