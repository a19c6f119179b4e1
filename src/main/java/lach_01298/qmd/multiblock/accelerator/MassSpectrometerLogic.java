package lach_01298.qmd.multiblock.accelerator;

import java.util.List;

import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.accelerator.AbstractAcceleratorRecipe;
import lach_01298.qmd.recipe.accelerator.MassSpectrometerRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Runs recipes instead of a beam. It takes the first recipe that matches the item in slot 0 and
 * the fluid in tank 0. Each item output n goes to slot n + 2, and each fluid output n goes to tank
 * n + 1. Every tick with room for the outputs and enough energy adds heat and one work step. When
 * the work total reaches the recipe's work, the products are added and the inputs consumed.
 */
public final class MassSpectrometerLogic extends AbstractAcceleratorLogic {
    @Override public void operate(Accelerator machine, double control) {
        MassSpectrometerRecipe recipe = null;
        for (MassSpectrometerRecipe candidate : machine.recipes(QMDRecipes.MASS_SPECTROMETER_TYPE.get()))
            if (candidate.matches(new AbstractAcceleratorRecipe.Input(
                    machine.controller.inventory.getStackInSlot(0), machine.processFluids[0].getFluid()), machine.getWorld())) {
                recipe = candidate;
                break;
            }
        // With no matching recipe, all saved progress is cleared.
        if (recipe == null) {
            machine.work = 0;
            return;
        }
        List<ItemStack> items = recipe.items();
        List<FluidStack> fluids = recipe.fluids();
        for (int n = 0; n < items.size(); n++) {
            ItemStack present = machine.controller.inventory.getStackInSlot(n + 2), output = items.get(n);
            // An output is blocked if its slot holds a different item, or the counts would pass
            // the stack limit: 60 present plus 8 against a limit of 64 stops the tick. Returning
            // here keeps the work already done.
            if (!output.isEmpty() && (!present.isEmpty() && !ItemStack.isSameItemSameComponents(present, output)
                    || present.getCount() + output.getCount() > output.getMaxStackSize()))
                return;
        }
        for (int n = 0; n < fluids.size(); n++)
            if (!fluids.get(n).isEmpty() && machine.processFluids[n + 1].fill(fluids.get(n),
                    IFluidHandler.FluidAction.SIMULATE) != fluids.get(n).getAmount()) return;
        // Energy is drawn only after the output checks pass, so a blocked machine spends nothing;
        // too little energy sets error 2.
        if (!machine.energy.use(machine.requiredEnergy)) {
            machine.error = 2;
            return;
        }
        machine.operating = true;
        // Heat is capped at heatCapacity.
        machine.heat = Math.min(machine.heatCapacity, ParticlePhysics.saturatedAdd(machine.heat, machine.rawHeating));
        machine.currentHeating += machine.rawHeating;
        // Progress per tick is the sum of the multipliers of all source parts, so a machine
        // without sources makes no progress.
        machine.work += machine.parts(AcceleratorPartType.Role.SOURCE).stream()
                .mapToInt(p -> Accelerator.sourceSettings(p).multiplier().get()).sum();
        // Recomputed each tick from the config factor and the recipe's time, so a config change
        // applies to work already done.
        machine.recipeWork = AcceleratorConfig.SPECTROMETER_TIME.get() * recipe.time();
        if (machine.work < machine.recipeWork) return;
        for (int n = 0; n < items.size(); n++) if (!items.get(n).isEmpty()) {
            ItemStack present = machine.controller.inventory.getStackInSlot(n + 2);
            ItemStack result = recipe.itemProducts().get(n).getStack();
            if (!result.isEmpty()) {
                // The new stack absorbs the count already in the slot and then replaces it,
                // merging the two.
                result.grow(present.getCount());
                machine.controller.inventory.setStackInSlot(n + 2, result);
            }
        }
        for (int n = 0; n < fluids.size(); n++)
            machine.processFluids[n + 1].fill(recipe.fluidProducts().get(n).getStack(), IFluidHandler.FluidAction.EXECUTE);
        // Removes the recipe's item count from slot 0, or nothing when the recipe has no item
        // input.
        machine.controller.inventory.extractItem(0, recipe.item().isEmpty() ? 0 : recipe.itemCount(), false);
        machine.processFluids[0].drain(recipe.fluid().amount(), IFluidHandler.FluidAction.EXECUTE);
        // Extra work carries over: 130 done against 100 needed leaves 30 for the next cycle.
        machine.work = Math.max(0, machine.work - machine.recipeWork);
    }
}
