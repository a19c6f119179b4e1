/*
 * Defines the vacuum-chamber heating recipe as a fixed-kind subclass of AbstractChamberRecipe. Its
 * constructor passes every input, product and numeric parameter to the superclass with
 * ChamberKind.VACUUM_CHAMBER_HEATING. getType and getSerializer return the entries registered in
 * QMDRecipes, so instances depend on those registrations.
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

public final class VacuumChamberHeatingRecipe extends AbstractChamberRecipe {

	/**
	 * Pairs the VACUUM_CHAMBER_HEATING kind with this class's constructor reference, so decoded
	 * data becomes instances of this class; serializer() exposes it.
	 */
	private static final Serializer<VacuumChamberHeatingRecipe> SERIALIZER = new Serializer<>(ChamberKind.VACUUM_CHAMBER_HEATING, VacuumChamberHeatingRecipe::new);

	public VacuumChamberHeatingRecipe(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids, List<ParticleIngredient> particles,
			List<SizedChanceItemIngredient> itemProducts, List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
			double crossSection, long energyReleased, double radiation, double heat, double temperature) {
		// The kind is fixed here, so a caller cannot tag this recipe with another chamber kind;
		// parameters must keep the superclass order.
		super(ChamberKind.VACUUM_CHAMBER_HEATING, items, fluids, particles, itemProducts, fluidProducts, particleProducts, crossSection, energyReleased, radiation, heat, temperature);
	}

	public static Serializer<VacuumChamberHeatingRecipe> serializer() {
		return SERIALIZER;
	}

	@Override
	public RecipeSerializer<VacuumChamberHeatingRecipe> getSerializer() {
		// This comes from the QMDRecipes registry rather than SERIALIZER.
		return QMDRecipes.VACUUM_CHAMBER_HEATING_SERIALIZER.get();
	}

	@Override
	public RecipeType<VacuumChamberHeatingRecipe> getType() {
		// Looked up through QMDRecipes on each call instead of being stored.
		return QMDRecipes.VACUUM_CHAMBER_HEATING_TYPE.get();
	}
}
