/*
 * Lets fluid code fill and drain particle cell items as if they were tanks. Every query goes
 * through content(), which derives the fluid from the stored particle count and the remembered
 * cell fluid. target() decides which cell item a given fluid would make the container. Executed
 * fills and drains may replace the held stack, so callers must read getContainer afterwards to get
 * the changed item.
 */
package lach_01298.qmd.capability;

import java.util.Map;

import javax.annotation.Nullable;

import lach_01298.qmd.item.ParticleCellItem;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.particle.CellFluid;
import lach_01298.qmd.registry.QMDDataComponents;
import lach_01298.qmd.registry.QMDFluids;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Fluid view of a particle cell: one tank holding the species' fluid, one millibucket per hundred
 * stored particles, as the cell filling recipes count 1000 mB per 100,000-particle cell. A filled
 * cell drains the exact fluid it was filled with (the qmd:cell_fluid
 * component), or the species' default fluid when it has none. The empty cell takes any species'
 * fluid and becomes that species' cell; draining the last particle turns a cell back into the
 * empty cell. Cells hold one item, so the handler works on a single-item stack.
 */
public final class ParticleCellFluidHandler implements IFluidHandlerItem {
    private static final int PARTICLES_PER_MB = 100;
    /**
     * Not final, because executed fills and drains may replace it with a new stack, such as a
     * transmuted cell.
     */
    private ItemStack container;

    public ParticleCellFluidHandler(ItemStack container) {
        this.container = container;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tank == 0 ? content() : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        if (tank != 0) return 0;
        // Example: a 100,000-particle cell reports 1,000 mB.
        if (container.getItem() instanceof ParticleReservoirItem cell) return cell.capacity() / PARTICLES_PER_MB;
        // The empty cell can become any cell, so it reports the largest cell capacity.
        return QMDItems.PARTICLE_CELLS.values().stream().mapToInt(cell -> cell.get().capacity()).max().orElse(0) / PARTICLES_PER_MB;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // Only tank 0 exists, and validity uses the same test as fill.
        return tank == 0 && target(stack) != null;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Stacks of more than one item are refused, since a change would apply to the whole stack.
        if (resource.isEmpty() || container.getCount() != 1) return 0;
        ParticleCellItem cell = target(resource);
        if (cell == null) return 0;
        // cell_empty has no particles yet, so it starts from zero.
        int stored = container.is(cell) ? ParticleReservoirItem.stored(container) : 0;
        // Example: 99_000 stored in a 100_000 cell takes at most 10 mB of a 5_000 mB offer.
        int filled = Math.min(resource.getAmount(), (cell.capacity() - stored) / PARTICLES_PER_MB);
        // Room for less than one millibucket, meaning under 100 particles, takes nothing.
        if (filled <= 0) return 0;
        if (action.execute()) {
            // cell_empty becomes a one-item copy of the target cell that keeps its components; a
            // cell already of that type is changed in place.
            ItemStack result = container.is(cell) ? container : container.transmuteCopy(cell, 1);
            // Particles are added in whole millibuckets, so a fill always adds a multiple of 100.
            ParticleReservoirItem.setStored(result, stored + filled * PARTICLES_PER_MB);
            // Remembers the exact fluid, components included, so draining gives it back.
            result.set(QMDDataComponents.CELL_FLUID, CellFluid.of(resource));
            container = result;
        }
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        FluidStack content = content();
        // Only the fluid the cell holds can be drained, components included.
        return resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, content)
                ? FluidStack.EMPTY : drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack content = content();
        // The single-item rule matches fill.
        if (maxDrain <= 0 || content.isEmpty() || container.getCount() != 1) return FluidStack.EMPTY;
        // A partial drain leaves the remaining particles in the cell.
        int drained = Math.min(maxDrain, content.getAmount());
        if (action.execute()) {
            // consume keeps the other components and turns a fully drained cell into cell_empty
            // without the particle amount and the cell fluid.
            ItemStack result = ((ParticleReservoirItem) container.getItem()).consume(container, drained * PARTICLES_PER_MB);
            if (!result.isEmpty()) container = result;
        }
        // The amount returned is the same in simulate and execute, so a simulated drain predicts
        // an executed one.
        return content.copyWithAmount(drained);
    }

    /** The cell's fluid with one millibucket per hundred stored particles, or empty. */
    private FluidStack content() {
        if (!(container.getItem() instanceof ParticleCellItem cell)) return FluidStack.EMPTY;
        // Integer division drops leftover particles: 250 stored reads as 2 mB, and 99 reads as
        // empty.
        int stored = ParticleReservoirItem.stored(container) / PARTICLES_PER_MB;
        if (stored <= 0) return FluidStack.EMPTY;
        CellFluid fluid = container.get(QMDDataComponents.CELL_FLUID);
        if (fluid != null) return fluid.stack(stored);
        QMDFluids.Entry entry = QMDFluids.EXOTIC.get(cell.species());
        // A species with no registered exotic fluid shows no content.
        return entry == null ? FluidStack.EMPTY : new FluidStack(entry.still.get(), stored);
    }

    /**
     * The cell that would hold the given fluid, or null when this container cannot take it: a
     * filled cell takes only more of what it holds; an empty cell (or a cell at zero) takes its
     * species' fluid; cell_empty takes the fluid of any species.
     */
    @Nullable
    private ParticleCellItem target(FluidStack resource) {
        if (resource.isEmpty()) return null;
        if (container.getItem() instanceof ParticleCellItem cell) {
            FluidStack content = content();
            // A non-empty cell accepts only the identical fluid with identical components.
            if (!content.isEmpty()) return FluidStack.isSameFluidSameComponents(resource, content) ? cell : null;
            QMDFluids.Entry entry = QMDFluids.EXOTIC.get(cell.species());
            // An empty typed cell accepts its species' still fluid; components on the offered
            // stack are not checked here, though fill records them.
            return entry != null && resource.is(entry.still.get()) ? cell : null;
        }
        if (!container.is(QMDItems.EMPTY_CELL.get())) return null;
        // Looks for a species whose still fluid matches and that has a registered particle cell
        // item; species without a cell item are skipped.
        for (Map.Entry<String, QMDFluids.Entry> exotic : QMDFluids.EXOTIC.entrySet()) {
            var item = QMDItems.PARTICLE_CELLS.get(exotic.getKey());
            if (item != null && resource.is(exotic.getValue().still.get()) && item.get() instanceof ParticleCellItem cell) return cell;
        }
        return null;
    }
}
