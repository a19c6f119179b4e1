/*
 * Runs a particle chamber's server tick: pull one beam per input port, pick the first recipe by id
 * whose particles and stored matter match, charge power, let subclasses spend work on matter, then
 * publish product beams to the output parts. The matter helpers share one layout, where slot 0 and
 * tank 0 hold ingredients and slot 1 and tank 1 take products. The fields recipeId,
 * previousRecipe, work and requiredWork persist between ticks.
 */
package lach_01298.qmd.block.entity.chamber;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lach_01298.qmd.multiblock.ChamberReactions;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Machine-specific particle execution layered over the generic chamber state. */
public abstract class AbstractParticleChamberBlockEntity extends AbstractChamberBlockEntity {
    protected AbstractParticleChamberBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
    /** Recipe type executed by this chamber family. */
    protected abstract RecipeType<? extends AbstractChamberRecipe> recipeType();
    /** Output beams produced by the recipe from the ordered incoming particles. */
    protected abstract List<ParticleBeam> products(AbstractChamberRecipe recipe, List<ParticleStack> inputs, int length);
    /** Particle work required by the resolved recipe. */
    protected long threshold(AbstractChamberRecipe recipe) { return ChamberReactions.threshold(recipe); }
    /** Hook for machines that turn accumulated particle work into matter transformations. */
    protected void processMatter(AbstractChamberRecipe recipe, List<ParticleStack> beams) {}
    /**
     * With no level yet, every fluid is accepted; otherwise the fluid must suit the chamber's
     * recipe type, checked as an input only for tank 0.
     */
    @Override protected boolean acceptsFluid(int tank, FluidStack stack) { return level == null || acceptsRecipeFluid(recipeType(), 0, /*input tank*/ tank == 0, false, stack); }
    @Override public final void processTick(List<AbstractChamberBlockEntity> ports, List<AbstractChamberBlockEntity> outputs, int length) {
        if (level == null || level.isClientSide) return;
        List<ParticleStack> beams = new ArrayList<>(); ports.forEach(port -> beams.add(port.pullBeam())); setInputBeams(beams);
        // Outputs start empty each tick, so a tick that runs no recipe publishes empty beams on
        // every channel.
        setOutputBeams(ChamberReactions.emptyProducts(role().kind.particleOutputs)); boolean working = false;
        if (enabled() && !level.hasNeighborSignal(worldPosition) && energy() >= requiredPower) {
            // Sorting by id text keeps the pick stable when several recipes match: if ids x:alpha
            // and x:beta both match, x:alpha always wins.
            var match = level.getRecipeManager().getAllRecipesFor(recipeType()).stream()
                .sorted(Comparator.comparing(holder -> holder.id().toString()))
                .filter(holder -> holder.value().matchesParticles(beams) && matchesMatter(holder.value())).findFirst().orElse(null);
            if (match != null && canFit(match.value())) {
                AbstractChamberRecipe recipe = match.value();
                // Work is zeroed when the id changes or that id resolves to a different recipe
                // object, so progress never carries across recipes.
                if (!match.id().toString().equals(recipeId) || previousRecipe != null && previousRecipe != recipe) work = 0;
                recipeId = match.id().toString(); previousRecipe = recipe; requiredWork = threshold(recipe);
                // requiredWork is set before processMatter, whose loop compares work against it,
                // and matter is produced before product beams are built.
                consumeEnergy(requiredPower); working = true; processMatter(recipe, beams);
                setOutputBeams(products(recipe, recipe.orderedParticles(beams), length)); getRadiationSource().setRadiationLevel(recipe.radiation());
            }
        }
        if (!working) getRadiationSource().setRadiationLevel(0);
        // Each output reads the beam at its own channel; a channel past the end of the list, such
        // as 3 when there are two beams, gets ParticleBeam.EMPTY.
        for (AbstractChamberBlockEntity output : outputs) output.publish(output.channel() < outputBeams().size() ? outputBeams().get(output.channel()) : ParticleBeam.EMPTY);
        // Open menus resync only on game ticks divisible by 10.
        setActive(working); if (active()) setChanged(); if (level.getGameTime() % 10 == 0) syncOpenMenus();
    }
    /** Recipe prerequisites stored as chamber matter rather than transient beams. */
    protected final boolean matchesMatter(AbstractChamberRecipe recipe) {
        // Only the first item ingredient and the first fluid ingredient are checked. An empty
        // ingredient needs an empty slot; otherwise the stack must pass the ingredient and hold
        // its count, so 3 items against a count of 4 fail.
        if (!recipe.getItemIngredients().isEmpty()) {
            var ingredient = recipe.getItemIngredients().get(0); ItemStack input = inventory().getStackInSlot(0);
            if (ingredient.isEmpty() ? !input.isEmpty() : !ingredient.test(input) || input.getCount() < ingredient.count()) return false;
        }
        if (!recipe.getFluidIngredients().isEmpty()) {
            var ingredient = recipe.getFluidIngredients().get(0); FluidStack input = tank(0).getFluid();
            if (ingredient.isEmpty() ? !input.isEmpty() : !ingredient.test(input) || input.getAmount() < ingredient.amount()) return false;
        }
        return true;
    }
    /** Checks that the recipe's matter products fit into the output slot and tank. */
    protected final boolean canFit(AbstractChamberRecipe recipe) {
        if (!recipe.getItemProducts().isEmpty()) {
            ItemStack product = recipe.getItemProducts().get(0).getStackRaw(); ItemStack output = inventory().getStackInSlot(1);
            // The sum is widened to long to avoid overflow: 60 stored plus 8 gives 68, which is
            // over a max stack of 64, so the product doesn't fit.
            if (!product.isEmpty() && (!output.isEmpty() && !ItemStack.isSameItemSameComponents(product, output) || (long) output.getCount() + product.getCount() > product.getMaxStackSize())) return false;
        }
        if (!recipe.getFluidProducts().isEmpty()) {
            // Tank 1 counts as fitting only if it would take the whole fluid amount.
            var fluid = recipe.getFluidProducts().get(0).getStackRaw().copy(); if (!fluid.isEmpty() && tank(1).fill(fluid, IFluidHandler.FluidAction.SIMULATE) != fluid.getAmount()) return false;
        }
        return true;
    }
    /** Consumes matter ingredients and inserts the recipe's products. */
    protected final void produceMatter(AbstractChamberRecipe recipe) {
        // Nothing is checked here, so callers must confirm matchesMatter and canFit first, since
        // the output stack is overwritten with setStackInSlot.
        if (!recipe.getItemIngredients().isEmpty()) inventory().extractItem(0, recipe.getItemIngredients().get(0).count(), false);
        if (!recipe.getFluidIngredients().isEmpty()) tank(0).drain(recipe.getFluidIngredients().get(0).amount(), IFluidHandler.FluidAction.EXECUTE);
        if (!recipe.getItemProducts().isEmpty()) { ItemStack product = recipe.getItemProducts().get(0).getStack(); if (!product.isEmpty()) { ItemStack current = inventory().getStackInSlot(1); inventory().setStackInSlot(1, current.isEmpty()?product.copy():current.copyWithCount(current.getCount()+product.getCount())); } }
        if (!recipe.getFluidProducts().isEmpty()) tank(1).fill(recipe.getFluidProducts().get(0).getStack().copy(), IFluidHandler.FluidAction.EXECUTE);
    }
}
