package lach_01298.qmd.block.entity.chamber;

import lach_01298.qmd.block.menu.chamber.NucleosynthesisChamberMenu;
import lach_01298.qmd.multiblock.chamber.AbstractVacuumChamberState;
import lach_01298.qmd.multiblock.chamber.NucleosynthesisChamberState;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/** Nucleosynthesis chamber; tanks 0-1 take coolant, 2-3 heating fluids and the rest recipe fluids. */
public final class NucleosynthesisChamberBlockEntity extends AbstractVacuumChamberBlockEntity {
    public NucleosynthesisChamberBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    @Override protected AbstractVacuumChamberState createVacuumState() { return new NucleosynthesisChamberState(this); }

    @Override
    protected boolean acceptsFluid(int tank, FluidStack stack) {
        // Tanks 0 and 1 take coolant. Tanks 2 and 3 take heating fluids, with tank 2 as input.
        // From tank 4 the index alternates through (tank-4)%2, and tanks 4 and 5 are inputs. For
        // example, tank=5 gives index 1 as input, and tank=7 gives index 1 as output.
        return level == null || (tank < 2 ? acceptsCoolant(tank, stack)
            : tank < 4 ? acceptsRecipeFluid(QMDRecipes.VACUUM_CHAMBER_HEATING_TYPE.get(), 0, tank == 2, false, stack)
            : acceptsRecipeFluid(QMDRecipes.NUCLEOSYNTHESIS_CHAMBER_TYPE.get(), (tank - 4) % 2, tank < 6, tank < 6, stack));
    }

    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new NucleosynthesisChamberMenu(id, inventory, this); }
}
