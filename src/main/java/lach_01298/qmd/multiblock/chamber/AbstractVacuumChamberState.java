/*
 * Per-tick state of a vacuum chamber controller, driven by tick, formed, broken and clearMaterial
 * from the owning block entity. tick pulls one beam from each input port, moves heat through the
 * walls, runs coolant, decides whether the chamber runs, then picks a recipe and performs up to
 * 1000 cycles of it while its work, inputs and product room last. formed must run on every
 * forming, since it sets the capacities, surface area and plasma cells that tick reads. Subclasses
 * supply the tanks, recipe type, fuel and failure rules, work accumulation and fluid checks
 * through the abstract hooks, and save and load persist everything except the plasma cells.
 */
package lach_01298.qmd.multiblock.chamber;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.registration.FluidRegistration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.accelerator.AbstractAcceleratorRecipe;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The running state of a vacuum chamber controller. The core is kept cold by coolant in tanks 0
 * and 1 and heats while the chamber runs; the casing (nucleosynthesis only) takes the recipe heat
 * and is cooled by heaters. Core temperature maps heat onto 0..400 K as the accelerator does, and
 * casing temperature runs from 293 K empty to 2693 K at capacity.
 */
public abstract class AbstractVacuumChamberState {
    /**
     * Every tank, energy, redstone and sync access goes through this block entity.
     */
    protected final AbstractChamberBlockEntity owner;
    protected boolean plasmaOn;
    /**
     * required0 defaults to 1, so until it is set channel 0 needs some work before a cycle can
     * run.
     */
    protected long work0, work1, required0 = 1L, required1;
    /**
     * Capacities start at 1 so temperatures are defined before the first forming.
     */
    protected long casingHeat, casingCapacity = 1L, casingCooling;
    /**
     * The remainders hold fractions carried from tick to tick, which load keeps in 0..1.
     */
    protected double casingHeating, heatRemainder, casingRemainder;
    /**
     * partHeat is the heat the structure's parts add on every running tick, and surfaceArea is the
     * exterior's area in block faces.
     */
    private long heat, heatCapacity = 1L, partHeat, surfaceArea;
    private int maxTemperature = 400;
    private double coreHeating, coreRemainder, coolingRemainder;
    private boolean initialized, active;
    /**
     * An empty id never equals a real recipe id, so the first match always starts from zero work.
     */
    private String recipeId = "";
    private List<BlockPos> plasmaCells = List.of();
    /**
     * -1 matches no real tank amount or capacity, so after a forming the next 10-tick check always
     * sends visuals.
     */
    private int visualAmount = -1, visualCapacity = -1;

    protected AbstractVacuumChamberState(AbstractChamberBlockEntity owner) { this.owner = owner; }

    public abstract int tankCount();
    /** Input tanks take fluid from a carried container; the others fill it. */
    public abstract boolean inputTank(int index);
    /** Neutral chambers hold their contents, so they count as active whenever they run. */
    public abstract boolean neutral();
    protected abstract RecipeType<? extends AbstractChamberRecipe> recipeType();
    protected abstract boolean hasFuel();
    protected abstract boolean failsWhenBroken();
    protected abstract boolean failsWhenInactive(boolean wasActive, boolean hasFuel);
    protected void prepareProcessing() {}
    protected abstract void accumulateWork(AbstractChamberRecipe recipe, List<ParticleStack> ordered);
    protected abstract int outputTank(int productIndex);
    protected void consumeInputs(AbstractChamberRecipe recipe) {}
    /** Runs at the end of every tick, whether the chamber ran or not. */
    protected void finishCooling() {}
    /** -1 when the recipe's fluid inputs are not present. */
    protected abstract int fluidOrder(AbstractChamberRecipe recipe);
    protected abstract void failure();

    /** Core temperature in K: 0 at no heat, 400 at capacity. */
    public double temperature() { return 400D * heat / Math.max(1L, heatCapacity); }
    public double casingTemperature() { return 293D + 2400D * casingHeat / Math.max(1L, casingCapacity); }
    /** Heat added this tick: parts and recipe heat on the core plus recipe heat on the casing. */
    public long heating() { return Math.round(coreHeating + casingHeating); }
    public long casingCooling() { return casingCooling; }
    public long work(int channel) { return channel == 0 ? work0 : work1; }
    public long required(int channel) { return channel == 0 ? required0 : required1; }

    /**
     * Called by the geometry on every forming. Capacities follow the exterior volume at the
     * accelerator's heat capacity per block. A first forming starts the core at 293 K; later ones
     * keep the heat, trimmed to the new capacity.
     */
    public void formed(int volume, long partHeat, long casingCooling, int maxTemp, List<BlockPos> plasmaCells) {
        this.partHeat = partHeat; this.casingCooling = casingCooling; this.maxTemperature = maxTemp; this.plasmaCells = List.copyOf(plasmaCells);
        // Core and casing get the same capacity, and a volume of 0 still gives 1.
        heatCapacity = casingCapacity = Math.max(1L, (long) volume * AcceleratorConfig.HEAT_CAPACITY.get());
        // 2(xy + xz + yz) faces, so a 5 × 5 × 5 exterior gives 150. Without a controller the area
        // is 0, which turns off wall conduction and its share of coolant capacity.
        surfaceArea = owner.getMultiblockController().map(m -> 2L * ((long) m.getExteriorLengthX() * m.getExteriorLengthY()
                + (long) m.getExteriorLengthX() * m.getExteriorLengthZ() + (long) m.getExteriorLengthY() * m.getExteriorLengthZ())).orElse(0L);
        // Heat at 293/400 of capacity makes temperature() read 293 K: a capacity of 4000 starts at
        // 2930.
        if (!initialized) { heat = (long) (heatCapacity * 293D / 400D); initialized = true; }
        heat = Math.min(heat, heatCapacity); casingHeat = Math.min(casingHeat, casingCapacity);
        visualAmount = visualCapacity = -1;
        owner.setChanged();
    }

    /**
     * One server tick. Every input port gives up one beam whether or not the chamber runs. The
     * chamber runs while assembled, enabled, free of a redstone signal on the controller, powered
     * and no hotter than its weakest part; it then spends its power, heats the core and works the
     * first recipe, by id, whose beams, fluids and product room all fit.
     */
    public void tick(List<AbstractChamberBlockEntity> inputPorts) {
        Level level = owner.getLevel();
        // Only the server runs the chamber.
        if (level == null || level.isClientSide) return;
        List<ParticleStack> beams = new ArrayList<>();
        // Beams are pulled before the running check, so a stopped chamber still drains its ports
        // each tick.
        for (AbstractChamberBlockEntity port : inputPorts) beams.add(port.pullBeam());
        owner.setInputBeams(beams);
        boolean wasActive = active;
        // Heating is reset so heating() reports only this tick's additions.
        coreHeating = 0D; casingHeating = 0D;
        // Heat flows toward 293 K through the walls, as in an accelerator, then coolant runs.
        heat = Math.clamp(heat + (long) ((293D - temperature()) * AcceleratorConfig.CONDUCTIVITY.get() * surfaceArea), 0L, heatCapacity);
        coolCore(level);
        // The temperature limit is checked after this tick's cooling, so coolant can bring a hot
        // core back under it in the same tick.
        boolean running = owner.assembled() && owner.enabled() && !level.hasNeighborSignal(owner.getBlockPos())
                && owner.energy() >= owner.requiredPower && temperature() <= maxTemperature;
        AbstractChamberRecipe processed = null;
        if (running) {
            owner.consumeEnergy(owner.requiredPower);
            heatCore(partHeat);
            // Sorting by id string makes the chosen recipe the same whenever several accept the
            // same beams.
            var match = level.getRecipeManager().getAllRecipesFor(recipeType()).stream()
                    .sorted(Comparator.comparing(holder -> holder.id().toString()))
                    .filter(holder -> holder.value().orderedParticles(beams) != null && fluidOrder(holder.value()) >= 0 && fits(holder.value()))
                    .findFirst().orElse(null);
            if (match != null) {
                processed = match.value();
                // Work done toward another recipe is discarded.
                if (!match.id().toString().equals(recipeId)) { work0 = 0L; work1 = 0L; recipeId = match.id().toString(); }
                prepareProcessing();
                accumulateWork(processed, processed.orderedParticles(beams));
                // At most 1000 cycles a tick; each needs its inputs and product room again.
                for (int n = 0; n < 1000 && work0 >= required0 && work1 >= required1 && fluidOrder(processed) >= 0 && fits(processed); n++) {
                    // Inputs are consumed before products are filled, and work is paid only after
                    // both.
                    consumeInputs(processed);
                    List<SizedChanceFluidIngredient> products = processed.getFluidProducts();
                    for (int i = 0; i < products.size(); i++) {
                        FluidStack product = products.get(i).getStack();
                        // Each non-empty product goes into the tank outputTank maps its product
                        // index to.
                        if (!product.isEmpty()) owner.tank(outputTank(i)).fill(product.copy(), IFluidHandler.FluidAction.EXECUTE);
                    }
                    work0 -= required0; work1 -= required1;
                }
            } else setPlasma(false);
        } else {
            // The subclass decides from the previous activity and fuel whether stopping now is a
            // failure.
            if (failsWhenInactive(wasActive, hasFuel())) failure();
            setPlasma(false);
        }
        finishCooling();
        // A neutral chamber counts as active whenever it runs, even if no recipe matched.
        active = processed != null || running && neutral();
        owner.setActive(active);
        // Radiation comes only from a recipe processed this tick.
        owner.getRadiationSource().setRadiationLevel(processed == null ? 0D : processed.radiation());
        owner.updateRedstone();
        owner.setChanged();
        if (level.getGameTime() % 10 == 0) owner.syncOpenMenus();
        // Visuals go out at once when activity changes, and every 10 ticks when tank 2 changed.
        if (active != wasActive || level.getGameTime() % 10 == 0 && (owner.tank(2).getFluidAmount() != visualAmount || owner.tank(2).getCapacity() != visualCapacity)) {
            // The snapshot is what the next 10-tick check compares against.
            visualAmount = owner.tank(2).getFluidAmount(); visualCapacity = owner.tank(2).getCapacity();
            owner.syncVisuals();
        }
    }

    /** Adds heat to the core, carrying fractions over to later ticks. */
    protected final void heatCore(double amount) {
        coreHeating += amount;
        coreRemainder += amount;
        // Fractions carry over: three calls of 0.4 add 0, 0 and then 1, leaving 0.2 in the
        // remainder.
        long whole = (long) Math.min((double) Long.MAX_VALUE, Math.floor(coreRemainder));
        coreRemainder -= whole;
        heat = Math.min(heatCapacity, ParticlePhysics.saturatedAdd(heat, whole));
    }

    private boolean fits(AbstractChamberRecipe recipe) {
        // A simulated fill must take each whole product into its output tank.
        List<SizedChanceFluidIngredient> products = recipe.getFluidProducts();
        for (int i = 0; i < products.size(); i++) {
            FluidStack product = products.get(i).getStackRaw();
            // The whole product must fit, so a partial simulated fill means no room.
            if (!product.isEmpty() && owner.tank(outputTank(i)).fill(product.copy(), IFluidHandler.FluidAction.SIMULATE) != product.getAmount()) return false;
        }
        return true;
    }

    /**
     * The accelerator's coolant model on tanks 0 and 1: the first accelerator cooling recipe that
     * takes tank 0 while the core is above its temperature runs, with fractional runs carried
     * over. A vacuum chamber has no coolers, so like a beam diverter it may remove twice its part
     * heat plus the largest possible heat from the walls each tick.
     */
    private void coolCore(Level level) {
        // The budget is twice the part heat plus the wall term at the largest temperature
        // difference, so part heat 100 and a wall term of 50 give 300 per tick.
        long cooling = 2L * (partHeat + (long) (293D * AcceleratorConfig.CONDUCTIVITY.get() * surfaceArea));
        for (var holder : level.getRecipeManager().getAllRecipesFor(QMDRecipes.ACCELERATOR_COOLING_TYPE.get())) {
            var recipe = holder.value();
            // A recipe is skipped when it removes no heat, has no output, does not take tank 0's
            // fluid, or the core is not above its temperature.
            if (recipe.heat() <= 0 || recipe.fluids().isEmpty() || !recipe.matches(new AbstractAcceleratorRecipe.Input(ItemStack.EMPTY, owner.tank(0).getFluid()), level) || temperature() <= recipe.temperature()) continue;
            SizedChanceFluidIngredient input = recipe.fluid();
            FluidStack output = recipe.fluids().getFirst();
            if (input.isEmpty() || output.isEmpty()) continue;
            // Heat is removed only down to the recipe's temperature.
            long floor = (long) (recipe.temperature() / 400D * heatCapacity);
            // Offering Integer.MAX_VALUE of the output fluid measures the free space in tank 1 for
            // it.
            int room = owner.tank(1).fill(output.copyWithAmount(Integer.MAX_VALUE), IFluidHandler.FluidAction.SIMULATE);
            // Runs are limited by the heat budget, the heat above the floor, the fluid in tank 0
            // and the room in tank 1: a budget of 300 with recipe heat 50 allows at most 6.
            double possible = Math.min((double) cooling / recipe.heat(), (double) (heat - floor) / recipe.heat());
            possible = Math.min(possible, Math.min((double) owner.tank(0).getFluidAmount() / input.amount(), (double) room / output.getAmount()));
            coolingRemainder += Math.max(0D, possible);
            int count = (int) Math.min(Integer.MAX_VALUE, Math.floor(coolingRemainder));
            // The whole count is bounded again with integer division, so carried credit can never
            // drain more fluid, fill more room or remove more heat than there is.
            count = Math.min(count, Math.min(owner.tank(0).getFluidAmount() / input.amount(), room / output.getAmount()));
            count = (int) Math.min(count, Math.max(0L, heat - floor) / recipe.heat());
            if (count > 0) {
                owner.tank(0).drain(count * input.amount(), IFluidHandler.FluidAction.EXECUTE);
                owner.tank(1).fill(output.copyWithAmount(count * output.getAmount()), IFluidHandler.FluidAction.EXECUTE);
                heat -= (long) count * recipe.heat();
                coolingRemainder -= count;
            }
            // Unused credit is capped at one run, so it cannot pile up while coolant is short.
            coolingRemainder = Math.min(1D, coolingRemainder);
            // Only the first applicable cooling recipe runs in a tick.
            return;
        }
    }

    /**
     * Lights or puts out the plasma. Lit plasma fills the empty cells of the plasma line with
     * plasma fluid, and putting it out clears them again. Cells in unloaded chunks are left alone.
     */
    protected void setPlasma(boolean on) {
        // A call that does not change the state does nothing, so calling setPlasma(false) on every
        // idle tick touches no blocks.
        if (plasmaOn == on) return;
        plasmaOn = on;
        Level level = owner.getLevel();
        // The flag changes even on the client or without cells, but blocks are edited only on the
        // server.
        if (level == null || level.isClientSide || plasmaCells.isEmpty()) return;
        BaseFlowingFluid plasma = FluidRegistration.CUSTOM_FLUID_MAP.get("plasma").still.get();
        for (BlockPos cell : plasmaCells) {
            if (!level.hasChunkAt(cell)) continue;
            // Only air becomes plasma and only plasma becomes air, so other blocks standing in a
            // cell are never replaced.
            if (on && level.getBlockState(cell).isAir()) level.setBlock(cell, plasma.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            else if (!on && level.getFluidState(cell).is(plasma)) level.setBlock(cell, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * The structure broke: a chamber that fails when broken fails now, then the plasma goes out
     * and the chamber stops.
     */
    public void broken() {
        // The failure runs before the plasma goes out.
        if (failsWhenBroken()) failure();
        setPlasma(false);
        // Heating is cleared so heating() reads 0 for a broken chamber.
        active = false; coreHeating = 0D; casingHeating = 0D;
    }

    /**
     * Called after the owner emptied every tank and slot: work toward the lost material is
     * dropped and the plasma, which has nothing left to burn, goes out.
     */
    public void clearMaterial() {
        work0 = 0L; work1 = 0L; recipeId = "";
        // Carried fractions belong to the lost material and are dropped with it.
        coolingRemainder = 0D; casingRemainder = 0D; heatRemainder = 0D;
        setPlasma(false);
        owner.syncVisuals();
    }

    /**
     * load reads back every key written here under the same name; the plasma cells and the visual
     * snapshot are not saved.
     */
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putBoolean("plasma", plasmaOn); t.putBoolean("active", active); t.putBoolean("initialized", initialized);
        t.putLong("work0", work0); t.putLong("work1", work1); t.putLong("required0", required0); t.putLong("required1", required1); t.putString("recipe", recipeId);
        t.putLong("heat", heat); t.putLong("heatCapacity", heatCapacity); t.putLong("partHeat", partHeat); t.putLong("surfaceArea", surfaceArea); t.putInt("maxTemperature", maxTemperature);
        t.putLong("casingHeat", casingHeat); t.putLong("casingCapacity", casingCapacity); t.putLong("casingCooling", casingCooling);
        t.putDouble("coreHeating", coreHeating); t.putDouble("casingHeating", casingHeating);
        t.putDouble("coreRemainder", coreRemainder); t.putDouble("heatRemainder", heatRemainder); t.putDouble("casingRemainder", casingRemainder); t.putDouble("coolingRemainder", coolingRemainder);
        return t;
    }

    /**
     * Capacities are at least 1 and heats are clamped into them; remainders stay in 0..1. The
     * plasma cells are not saved: every forming, a restore included, hands them over again.
     */
    public void load(CompoundTag t) {
        plasmaOn = t.getBoolean("plasma"); active = t.getBoolean("active"); initialized = t.getBoolean("initialized");
        work0 = Math.max(0L, t.getLong("work0")); work1 = Math.max(0L, t.getLong("work1"));
        // A tag without required0 gets 1, and one without maxTemperature gets 400.
        required0 = t.contains("required0") ? Math.max(0L, t.getLong("required0")) : 1L; required1 = Math.max(0L, t.getLong("required1")); recipeId = t.getString("recipe");
        heatCapacity = Math.max(1L, t.getLong("heatCapacity")); heat = Math.clamp(t.getLong("heat"), 0L, heatCapacity);
        partHeat = Math.max(0L, t.getLong("partHeat")); surfaceArea = Math.max(0L, t.getLong("surfaceArea")); maxTemperature = t.contains("maxTemperature") ? t.getInt("maxTemperature") : 400;
        casingCapacity = Math.max(1L, t.getLong("casingCapacity")); casingHeat = Math.clamp(t.getLong("casingHeat"), 0L, casingCapacity); casingCooling = Math.max(0L, t.getLong("casingCooling"));
        coreHeating = t.getDouble("coreHeating"); casingHeating = t.getDouble("casingHeating");
        coreRemainder = Math.clamp(t.getDouble("coreRemainder"), 0D, 1D); heatRemainder = Math.clamp(t.getDouble("heatRemainder"), 0D, 1D);
        casingRemainder = Math.clamp(t.getDouble("casingRemainder"), 0D, 1D); coolingRemainder = Math.clamp(t.getDouble("coolingRemainder"), 0D, 1D);
    }
}
