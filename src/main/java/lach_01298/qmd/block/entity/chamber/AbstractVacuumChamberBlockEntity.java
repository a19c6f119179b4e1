/*
 * Chambers whose tick hands the input ports to a vacuum state object instead of running particle
 * recipes; subclasses use acceptsCoolant to check tank fluids.
 */
package lach_01298.qmd.block.entity.chamber;

import java.util.List;

import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/** Chamber that ticks a vacuum state instead of running particle recipes. */
public abstract class AbstractVacuumChamberBlockEntity extends AbstractChamberBlockEntity {
    protected AbstractVacuumChamberBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
    /** Tank 0 accepts accelerator cooling inputs; other tanks accept their fluid products. */
    protected final boolean acceptsCoolant(int tank, FluidStack stack) {
        // Accepts a fluid if any accelerator cooling recipe takes it: tank 0 is matched against
        // the recipe's input fluid, other tanks against its fluid products.
        return level.getRecipeManager().getAllRecipesFor(QMDRecipes.ACCELERATOR_COOLING_TYPE.get()).stream().anyMatch(holder -> tank == 0
            ? holder.value().fluid().test(stack)
            : holder.value().fluidProducts().stream().anyMatch(product -> product.test(stack))
        );
    }
    @Override
    public final void processTick(List<AbstractChamberBlockEntity> ports, List<AbstractChamberBlockEntity> outputs, int length) {
        // The vacuum state ticks only on the server.
        if (level == null || level.isClientSide) return;
        vacuum().tick(ports);
    }
}
