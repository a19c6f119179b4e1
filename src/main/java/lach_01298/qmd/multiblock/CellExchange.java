/*
 * Performs one cell-filling step for a chamber, taking from item slot 0, writing to slot 1 and
 * using tank 2, and returns whether anything was processed. A recipe that fills one particle cell
 * from fluid, with no fluid product, takes a partial path that tops up the cell in whole
 * proportional steps. Other recipes need their full ingredients, rehearse the fluid change on a
 * scratch tank, and only then commit. On both paths, fits checks room in slot 1 and put writes it.
 */
package lach_01298.qmd.multiblock;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.item.ParticleCellItem;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.particle.CellFluid;
import lach_01298.qmd.recipe.chamber.CellFillingRecipe;
import lach_01298.qmd.registry.QMDDataComponents;
import lach_01298.qmd.registry.QMDFluids;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class CellExchange {
	public static boolean process(final AbstractChamberBlockEntity machine, final CellFillingRecipe recipe) {
		final ItemStack input = machine.inventory().getStackInSlot(0), present = machine.inventory().getStackInSlot(1);
		final SizedChanceItemIngredient itemIn = recipe.getItemIngredients().getFirst(),
				itemOut = recipe.getItemProducts().getFirst(); final SizedChanceFluidIngredient fluidIn = recipe.getFluidIngredients().getFirst(),
				fluidOut = recipe.getFluidProducts().getFirst();
		// An empty item ingredient requires slot 0 to be empty; otherwise the stack must match and
		// hold at least the ingredient count.
		if (!(itemIn.isEmpty() ? input.isEmpty() : itemIn.test(input) && input.getCount() >= itemIn.count()))
			return false;
		final FluidStack fluid = machine.tank(2).getFluid(); final ItemStack maximumItem = itemOut.getStackRaw(); final FluidStack maximumFluid = fluidOut.getStackRaw();
		if (!fits(present, maximumItem)) return false;

		// Partial filling: fill the cell with as many whole fluid-to-particle quanta as the tank and capacity allow
		if (itemIn.count() == 1 && maximumItem.getCount() == 1 && itemOut.chancePercent() == 100 && maximumFluid.isEmpty()
				&& maximumItem.getItem() instanceof final ParticleCellItem cell && !fluidIn.isEmpty() && fluidIn.test(fluid)
				&& (input.is(QMDItems.EMPTY_CELL.get()) || input.getItem() == cell)
				&& !maximumItem.has(QMDDataComponents.PARTICLE_AMOUNT.get())) {
			final int stored = input.is(QMDItems.EMPTY_CELL.get()) ? 0 : ParticleReservoirItem.stored(input), capacity = cell.capacity();
			// Dividing both amounts by their gcd gives the smallest whole exchange at the recipe's
			// rate. With capacity 1000 and 250 mB, that is 1 mB per 4 particles, so a cell at 600
			// with 30 mB in the tank takes min(400 / 4, 30) = 30 quanta, drains 30 mB and ends at
			// 720.
			final int divisor = gcd(capacity, fluidIn.amount()); final int fluidQuantum = fluidIn.amount() / divisor, particleQuantum = capacity / divisor;
			final int quanta = Math.min((capacity - stored) / particleQuantum, fluid.getAmount() / fluidQuantum);
			if (quanta <= 0) return false;
			final ItemStack product = input.transmuteCopy(cell, 1); product.applyComponents(maximumItem.getComponentsPatch());
			ParticleReservoirItem.setStored(product, stored + quanta * particleQuantum);
			if (fluid.getFluid() == QMDFluids.EXOTIC.get(cell.species()).still.get())
				product.set(QMDDataComponents.CELL_FLUID, CellFluid.of(fluid));
			else product.remove(QMDDataComponents.CELL_FLUID);
			// This is checked again because the product's stored amount and components decide
			// whether it can merge with slot 1.
			if (!fits(present, product)) return false;
			machine.tank(2).drain(quanta * fluidQuantum, IFluidHandler.FluidAction.EXECUTE);
			machine.inventory().extractItem(0, 1, false); put(machine, present, product); return true;
		}

		if (!fluidIn.isEmpty() && (!fluidIn.test(fluid) || fluid.getAmount() < fluidIn.amount())) return false;
		// A recipe without fluid input that turns a particle cell into an empty cell runs only
		// once the cell is full.
		if (fluidIn.isEmpty() && input.getItem() instanceof final ParticleCellItem inputCell &&
				(maximumItem.is(QMDItems.EMPTY_CELL.get()) && ParticleReservoirItem.stored(input) < inputCell.capacity())) return false;
		// The scratch tank copies the real contents, so draining the input before the simulated
		// fill can free room for the product, and a rejected fill leaves the real tank untouched.
		final FluidTank staged = new FluidTank(machine.tank(2).getCapacity()); staged.setFluid(fluid.copy());
		if (!fluidIn.isEmpty()) staged.drain(fluidIn.amount(), IFluidHandler.FluidAction.EXECUTE); if (!maximumFluid.isEmpty()
				&& staged.fill(maximumFluid, IFluidHandler.FluidAction.SIMULATE) != maximumFluid.getAmount()) return false;
		final ItemStack product = itemOut.getStack(); final FluidStack fluidProduct = fluidOut.getStack().copy();
		if (!fluidProduct.isEmpty()) staged.fill(fluidProduct, IFluidHandler.FluidAction.EXECUTE);
		// Only now are the real slot and tank changed; the tank's contents are replaced with the
		// staged result.
		machine.inventory().extractItem(0, itemIn.count(), false); machine.tank(2).setFluid(staged.getFluid().copy());
		if (!product.isEmpty()) put(machine, present, product); machine.setChanged(); return true;
	}

	private static boolean fits(final ItemStack present, final ItemStack product) {
		// The long cast keeps the sum from overflowing. For example, 63 present plus 1 product
		// fits a stack limit of 64, while a different item or different components never merge.
		return product.isEmpty() || (present.isEmpty() || ItemStack.isSameItemSameComponents(present, product)) && (long) present.getCount() + product.getCount() <= product.getMaxStackSize();
	}

	private static void put(final AbstractChamberBlockEntity machine, final ItemStack present, final ItemStack product) {
		machine.inventory().setStackInSlot(1, present.isEmpty() ? product.copy() : present.copyWithCount(present.getCount() + product.getCount()));
	}

	private static int gcd(int a, int b) { while (b != 0) { final int t = a % b; a = b; b = t; } return a; }

	private CellExchange() {}
}
