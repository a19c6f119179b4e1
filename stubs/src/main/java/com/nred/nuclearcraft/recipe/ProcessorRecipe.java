// Stand-in for NuclearCraft's ProcessorRecipe: a basic recipe with time, power and radiation modifiers.
package com.nred.nuclearcraft.recipe;

import java.util.List;

public abstract class ProcessorRecipe extends BasicRecipe {
	private final double timeModifier, powerModifier, radiation;

	protected ProcessorRecipe(List<SizedChanceItemIngredient> itemIngredients, List<SizedChanceItemIngredient> itemProducts,
			List<SizedChanceFluidIngredient> fluidIngredients, List<SizedChanceFluidIngredient> fluidProducts,
			double timeModifier, double powerModifier, double radiation) {
		super(itemIngredients, fluidIngredients, itemProducts, fluidProducts);
		this.timeModifier = timeModifier;
		this.powerModifier = powerModifier;
		this.radiation = radiation;
	}

	public double getProcessTimeMultiplier() { return timeModifier; }

	public double getProcessPowerMultiplier() { return powerModifier; }

	public double getBaseProcessRadiation() { return radiation; }

	/** Ticks at speed 1 for a machine whose default process time is defaultProcessTime. */
	public double getBaseProcessTime(double defaultProcessTime) { return defaultProcessTime * timeModifier; }

	/** FE per tick for a machine whose default process power is defaultProcessPower. */
	public double getBaseProcessPower(double defaultProcessPower) { return defaultProcessPower * powerModifier; }
}
