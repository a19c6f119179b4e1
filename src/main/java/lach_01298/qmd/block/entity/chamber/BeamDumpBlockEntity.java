/*
 * Absorbs the first port's beam as buffered matter work, up to 1000 recipe cycles, and emits only
 * empty beams.
 */
package lach_01298.qmd.block.entity.chamber;

import java.util.List;

import lach_01298.qmd.block.menu.chamber.BeamDumpMenu;
import lach_01298.qmd.multiblock.ChamberReactions;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

/** Chamber that absorbs incoming beams without producing output beams. */
public final class BeamDumpBlockEntity extends AbstractMatterChamberBlockEntity {
    public BeamDumpBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override protected RecipeType<? extends AbstractChamberRecipe> recipeType() { return QMDRecipes.BEAM_DUMP_TYPE.get(); }
    /**
     * The empty list is sized to the role's particle output count, so every output channel
     * publishes an empty beam.
     */
    @Override protected List<ParticleBeam> products(AbstractChamberRecipe recipe, List<ParticleStack> inputs, int length) { return ChamberReactions.emptyProducts(role().kind.particleOutputs); }
    /**
     * Stored work caps at 1000 times requiredWork, so with requiredWork 5 it tops out at 5000.
     */
    @Override protected int workBufferCycles() { return 1000; }
    /**
     * Work scales with efficiency and is clamped to Long.MAX_VALUE before the cast; a beam of
     * amount 200 at efficiency 2 gives 400.
     */
    @Override protected long incomingWork(ParticleStack beam) { return (long) Math.min(Long.MAX_VALUE, beam.getAmount() * efficiency); }
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new BeamDumpMenu(id, inventory, this); }
}
