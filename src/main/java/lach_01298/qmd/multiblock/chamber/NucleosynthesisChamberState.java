/*
 * Runs a nucleosynthesis chamber. Each processing step adds incoming particles to work0 and turns
 * that progress into casing heat. A heating recipe then draws the heat off by turning coolant in
 * tank 2 into product in tank 3. Too much heat, or losing plasma, leads to failure(). Tanks 4 and
 * 5 hold the two fuel fluids: fluidOrder() decides which tank feeds which fluid ingredient, and
 * consumeInputs() drains them in that same pairing, with outputs going to tanks 6 and up.
 * failure() clears plasma, fuel and heat, then either breaks the block or, with plasma lit and
 * explosions enabled, blows up random plasma-facing parts.
 */
package lach_01298.qmd.multiblock.chamber;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.registration.FluidRegistration;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.recipe.chamber.VacuumChamberHeatingRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class NucleosynthesisChamberState extends AbstractVacuumChamberState {
    public NucleosynthesisChamberState(AbstractChamberBlockEntity owner) { super(owner); }
    public int tankCount() { return 8; }
    public boolean inputTank(int index) { return index == 0 || index == 2 || index == 4 || index == 5; }
    public boolean neutral() { return false; }
    protected RecipeType<? extends AbstractChamberRecipe> recipeType() { return QMDRecipes.NUCLEOSYNTHESIS_CHAMBER_TYPE.get(); }
    protected boolean hasFuel() { return !owner.tank(4).isEmpty() || !owner.tank(5).isEmpty(); }
    /**
     * Breaking the structure counts as a failure only while plasma is lit.
     */
    protected boolean failsWhenBroken() { return plasmaOn; }
    /**
     * An inactive chamber fails only if it still holds fuel and plasma is lit; wasActive plays no
     * part in the decision.
     */
    protected boolean failsWhenInactive(boolean wasActive, boolean hasFuel) { return hasFuel && plasmaOn; }
    /**
     * Processing lights the plasma, which is what later makes breakage or shutdown count as
     * failures.
     */
    protected void prepareProcessing() { setPlasma(true); }

    protected void accumulateWork(AbstractChamberRecipe recipe, List<ParticleStack> ordered) {
        // The work target comes from the config, scaled by recipe kind and the amount of the first
        // particle input; the second target is held at zero here.
        required0 = ChamberConfig.scaledWork(recipe.kind(), recipe.particleInputs().getFirst().amount());
        required1 = 0L;
        int incoming = ordered.getFirst() == null ? 0 : ordered.getFirst().getAmount();
        work0 = ParticlePhysics.saturatedAdd(work0, incoming);
        // Heat is shared out in proportion to this step's particles: with heat 10, 3 incoming and
        // a target of 4, casingHeating is 7.5. A zero target gives zero heat instead of dividing
        // by zero.
        casingHeating = required0 == 0L ? 0D : recipe.heat() * incoming / required0;
        heatRemainder += casingHeating;
        // Only whole units move into casingHeat, and the fraction stays in heatRemainder for later
        // steps, so 7.5 adds 7 now and carries 0.5; the total is capped at casingCapacity.
        long whole = (long)Math.min((double)Long.MAX_VALUE, heatRemainder);
        heatRemainder -= whole;
        casingHeat = Math.min(casingCapacity, ParticlePhysics.saturatedAdd(casingHeat, whole));
    }

    protected int outputTank(int index) { return 6 + index; }

    protected void consumeInputs(AbstractChamberRecipe recipe) {
        // Drains the fuel tanks in the pairing fluidOrder() matched, so a swapped match takes
        // ingredient 0 from tank 5 and ingredient 1 from tank 4.
        int order = fluidOrder(recipe);
        for (int i = 0; i < 2; i++) owner.tank(4 + (i ^ order)).drain(recipe.getFluidIngredients().get(i).amount(), IFluidHandler.FluidAction.EXECUTE);
    }

    protected void finishCooling() {
        coolCasing();
        // Failure is checked after cooling, so heat removed in this call can keep the casing below
        // capacity.
        if (casingHeat >= casingCapacity) this.failure();
    }

    // Order 1 swaps which fuel tank feeds which fluid ingredient.
    protected int fluidOrder(AbstractChamberRecipe recipe) {
        // Order 0 pairs tank 4 with ingredient 0 and tank 5 with ingredient 1. The first order
        // whose two pairs both pass is returned, and -1 means neither passes.
        for (int order = 0; order < 2; order++) {
            boolean match = true;
            for (int i = 0; i < 2; i++) {
                SizedChanceFluidIngredient ingredient = recipe.getFluidIngredients().get(i);
                FluidStack fluid = this.owner.tank(4 + (i ^ order)).getFluid();
                // An empty ingredient needs an empty tank; any other ingredient needs a matching
                // fluid of at least its amount.
                if (ingredient.isEmpty() ? !fluid.isEmpty() : !ingredient.test(fluid) || fluid.getAmount() < ingredient.amount()) match = false;
            }
            if (match) return order;
        }
        return -1;
    }

    private void coolCasing() {
        // With no cooling rate or no stored heat there is nothing to do.
        if (casingCooling <= 0L || casingHeat <= 0L) return;
        for (RecipeHolder<VacuumChamberHeatingRecipe> holder : this.owner.getLevel().getRecipeManager().getAllRecipesFor(QMDRecipes.VACUUM_CHAMBER_HEATING_TYPE.get())) {
            VacuumChamberHeatingRecipe r = holder.value();
            SizedChanceFluidIngredient in = r.getFluidIngredients().getFirst();
            FluidStack out = r.getFluidProducts().getFirst().getStackRaw();
            // Skips recipes with no heat, an empty input or output, or an input that does not
            // match the coolant in tank 2. Only the first usable recipe is applied, since the loop
            // returns after it.
            if (r.heat() <= 0D || in.isEmpty() || out.isEmpty() || !in.test(this.owner.tank(2).getFluid())) continue;
            // Efficiency falls as cooling outstrips heating. Heating 0 with cooling 40000 gives
            // 20000 / 40000 = 0.5. Heating 30000 with cooling 40000 gives 50000 / 40000, capped to
            // 1. A non-finite or non-positive result falls back to 1.
            double efficiency = Math.min(1D, (casingHeating + 20000D) / (casingHeating + Math.abs(casingHeating - casingCooling)));
            if (!Double.isFinite(efficiency) || efficiency <= 0D) efficiency = 1D;
            // Cycle credit is the lesser of cooling rate and stored heat, times efficiency,
            // divided by the recipe's heat; any fractional credit carries over in casingRemainder.
            casingRemainder += Math.min(casingCooling * efficiency / r.heat(), casingHeat * efficiency / r.heat());
            int cycles = (int)Math.min(Integer.MAX_VALUE, Math.floor(casingRemainder));
            // Cycles are also limited by whole input portions in tank 2 and by how many output
            // portions tank 3 could take, tested with a simulated fill.
            cycles = Math.min(cycles, this.owner.tank(2).getFluidAmount() / in.amount());
            cycles = Math.min(cycles, this.owner.tank(3).fill(out.copyWithAmount(Integer.MAX_VALUE), IFluidHandler.FluidAction.SIMULATE) / out.getAmount());
            if (cycles > 0) {
                this.owner.tank(2).drain(cycles * in.amount(), IFluidHandler.FluidAction.EXECUTE);
                this.owner.tank(3).fill(out.copyWithAmount(cycles * out.getAmount()), IFluidHandler.FluidAction.EXECUTE);
                // Each cycle removes recipe heat divided by efficiency. With cooling 40000, heat
                // 100000, efficiency 0.5 and recipe heat 1000, the credit is 20 cycles, which
                // remove 40000 heat while using only 20 coolant portions.
                casingHeat = Math.max(0L, casingHeat - (long)(cycles * r.heat() / efficiency));
                casingRemainder -= cycles;
            }
            // Capping the credit at 1 stops unused credit from piling up while full or empty tanks
            // limit the cycles.
            casingRemainder = Math.min(1D, casingRemainder);
            return;
        }
    }

    protected void failure() {
        Level level = owner.getLevel();
        // Only the server acts, and a missing level skips everything.
        if (level == null || level.isClientSide) return;
        // Plasma state is read before it is cleared, because it picks between the two outcomes
        // below.
        boolean hadPlasma = plasmaOn;
        plasmaOn = false;
        owner.tank(4).setFluid(FluidStack.EMPTY);
        owner.tank(5).setFluid(FluidStack.EMPTY);
        casingHeat = 0L;
        // Without lit plasma, or with explosions disabled in the config, the chamber block just
        // breaks without drops.
        if (!hadPlasma || !VacuumConfig.NUCLEOSYNTHESIS_EXPLOSIONS.get()) {
            level.destroyBlock(owner.getBlockPos(), false);
        } else {
            // Targets are the positions of vacuum beam, plasma glass and plasma nozzle parts; with
            // no controller the list is empty and nothing explodes.
            List<BlockPos> parts = owner.getMultiblockController()
                .map(m -> m.getParts(AbstractChamberBlockEntity.class).stream()
                    .filter(p -> p.role() == ChamberPart.VACUUM_BEAM || p.role() == ChamberPart.PLASMA_GLASS || p.role() == ChamberPart.PLASMA_NOZZLE)
                    .map(BlockEntity::getBlockPos)
                    .toList()).orElse(List.of());
            ArrayList<BlockPos> mutable = new ArrayList<>(parts);
            // Picks 1 to 1 + size/8 explosions: 20 parts give nextInt(3), so 1 to 3.
            int count = 1 + level.random.nextInt(1 + mutable.size() / 8);
            while (count-- > 0 && !mutable.isEmpty()) {
                // Removing each chosen position from the copy means no spot explodes twice.
                BlockPos pos = mutable.remove(level.random.nextInt(mutable.size()));
                level.explode(null, pos.getX() + .5D, pos.getY() + .5D, pos.getZ() + .5D, 4F, Level.ExplosionInteraction.BLOCK);
                // Each blasted spot is then filled with the still plasma fluid's block.
                level.setBlock(pos, FluidRegistration.CUSTOM_FLUID_MAP.get("plasma").still.get().defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            }
        }
        owner.setActive(false);
        owner.setChanged();
    }
}
