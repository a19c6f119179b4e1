/*
 * Runs a vacuum chamber whose recipe takes two particle beams and puts its product into tank 2,
 * then moves that product into cells. accumulateWork turns the arriving beams into per-channel
 * work and core heat. outputTank and fluidOrder send the product to tank 2. tick adds one cell
 * exchange after the inherited tick. The work counters work0 and work1 and the contents of tank 2
 * are the shared state: hasFuel reads tank 2, and failure drains it and zeroes both counters
 * before setting off the blast.
 */
package lach_01298.qmd.multiblock.chamber;

import java.util.Comparator;
import java.util.List;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.entity.GammaFlashEntity;
import lach_01298.qmd.multiblock.CellExchange;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Vacuum chamber with three tanks. Tanks 0 and 1 carry coolant; two beams meet in the trap and
 * their product is held in tank 2, from which cells in slot 0 are filled into slot 1. The trap
 * holds only while the chamber runs: losing it, or breaking the chamber, with anything in tank 2
 * sets the contents off.
 */
public final class NeutralContainmentState extends AbstractVacuumChamberState {
    public NeutralContainmentState(AbstractChamberBlockEntity owner) { super(owner); }
    public int tankCount() { return 3; }
    /**
     * Only tank 0 is reported as an input tank; tanks 1 and 2 are not.
     */
    public boolean inputTank(int index) { return index == 0; }
    public boolean neutral() { return true; }
    protected RecipeType<? extends AbstractChamberRecipe> recipeType() { return QMDRecipes.NEUTRAL_CONTAINMENT_TYPE.get(); }
    /**
     * Any amount in tank 2 counts as fuel, and the break check on the next line depends on this
     * alone.
     */
    protected boolean hasFuel() { return !owner.tank(2).isEmpty(); }
    protected boolean failsWhenBroken() { return hasFuel(); }
    /**
     * Only a trap that held last tick can fail, so a chamber formed or loaded while unpowered
     * keeps its contents until it first runs.
     */
    protected boolean failsWhenInactive(boolean wasActive, boolean hasFuel) { return wasActive && hasFuel; }

    protected void accumulateWork(AbstractChamberRecipe recipe, List<ParticleStack> ordered) {
        // Each channel needs its own ingredient's amount; set again every tick, so a recipe change
        // takes effect at once.
        required0 = ChamberConfig.scaledWork(recipe.kind(), recipe.particleInputs().get(0).amount());
        required1 = ChamberConfig.scaledWork(recipe.kind(), recipe.particleInputs().get(1).amount());
        // A missing beam on either channel counts as zero, so the other channel's work still
        // builds up while the heat below drops to zero.
        int incoming0 = ordered.get(0) == null ? 0 : ordered.get(0).getAmount(), incoming1 = ordered.get(1) == null ? 0 : ordered.get(1).getAmount();
        // Work waiting for the slower beam is capped at 64 recipes per channel.
        work0 = Math.min(ParticlePhysics.saturatedAdd(work0, incoming0), 64L * required0);
        work1 = Math.min(ParticlePhysics.saturatedAdd(work1, incoming1), 64L * required1);
        // The recipe heat goes to the core in proportion to the slower channel's share of a
        // recipe. For example, heat 1000 with 50 of 200 and 100 of 200 arriving gives 250.
        heatCore(recipe.heat() * Math.min((double) incoming0 / required0, (double) incoming1 / required1));
    }

    /** The only product goes to the store. */
    protected int outputTank(int index) { return 2; }

    /** No fluid inputs; the base already checked that the product fits tank 2. */
    protected int fluidOrder(AbstractChamberRecipe recipe) { return 0; }

    /**
     * After the trap's own tick, one cell exchange runs: the first cell-filling recipe, by id,
     * that applies to slot 0 and tank 2.
     */
    @Override public void tick(List<AbstractChamberBlockEntity> inputPorts) {
        super.tick(inputPorts);
        Level level = owner.getLevel();
        if (level == null || level.isClientSide || !owner.assembled()) return;
        // Recipes are sorted by their id text, so the same one wins every time. The stream is
        // lazy, so CellExchange.process is called in that order only until one returns true, and
        // only that success marks the block entity changed.
        level.getRecipeManager().getAllRecipesFor(QMDRecipes.CELL_FILLING_TYPE.get()).stream()
                .sorted(Comparator.comparing(holder -> holder.id().toString()))
                .filter(holder -> CellExchange.process(owner, holder.value())).findFirst()
                .ifPresent(holder -> owner.setChanged());
    }

    /**
     * Runs only on the server. The store is emptied first, then set off at the chamber's centre
     * with a size equal to its fill fraction: a gamma flash (with the configured explosion when
     * enabled and the configured radiation) or, without flashes, a plain explosion of that size.
     * A full store with the defaults gives an explosion of power 50.
     */
    protected void failure() {
        Level level = owner.getLevel();
        if (level == null || level.isClientSide) return;
        // This is the fill fraction of tank 2; Math.max keeps a zero capacity from dividing by
        // zero. For example, 500 of 1000 mB gives 0.5.
        double size = (double) owner.tank(2).getFluidAmount() / Math.max(1, owner.tank(2).getCapacity());
        // The tank and both work counters are cleared before the blast, so the same contents
        // cannot be set off twice.
        owner.tank(2).setFluid(FluidStack.EMPTY);
        work0 = 0L; work1 = 0L;
        BlockPos min = owner.visualMin(), max = owner.visualMax();
        // Adding 1 reaches the far face of the max block: from (0,0,0) to (4,4,4) the centre is
        // (2.5, 2.5, 2.5).
        Vec3 centre = new Vec3((min.getX() + max.getX() + 1) / 2D, (min.getY() + max.getY() + 1) / 2D, (min.getZ() + max.getZ() + 1) / 2D);
        // This is zero when explosions are turned off; otherwise the fill fraction scales the
        // configured size.
        float explosion = VacuumConfig.EXPLOSIONS.get() ? (float) (size * VacuumConfig.EXPLOSION_SIZE.get()) : 0F;
        // An empty store sets nothing off.
        if (size > 0D) {
            if (VacuumConfig.GAMMA_FLASH.get()) GammaFlashEntity.create(level, centre, size, explosion, size * VacuumConfig.RADIATION.get());
            else if (explosion > 0F) level.explode(null, centre.x, centre.y, centre.z, explosion, Level.ExplosionInteraction.BLOCK);
        }
        // The chamber is deactivated on every path.
        owner.setActive(false);
        owner.setChanged();
        owner.syncVisuals();
    }
}
