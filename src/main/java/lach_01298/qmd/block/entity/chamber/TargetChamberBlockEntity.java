/*
 * Target chamber that banks the first port's raw beam amount as matter work, up to 64 recipe
 * cycles, and emits radial products rounded half up.
 */
package lach_01298.qmd.block.entity.chamber;

import java.math.RoundingMode;
import java.util.List;

import lach_01298.qmd.block.menu.chamber.TargetChamberMenu;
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

/** Target chamber that buffers beam work for up to 64 recipe cycles. */
public final class TargetChamberBlockEntity extends AbstractMatterChamberBlockEntity {
    public TargetChamberBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override protected RecipeType<? extends AbstractChamberRecipe> recipeType() { return QMDRecipes.TARGET_CHAMBER_TYPE.get(); }
    /**
     * HALF_UP rounds a 2.5 share to 3, where the decay chamber's FLOOR gives 2.
     */
    @Override protected List<ParticleBeam> products(AbstractChamberRecipe recipe, List<ParticleStack> inputs, int length) { return ChamberReactions.radialProducts(recipe, inputs, efficiency, length, RoundingMode.HALF_UP); }
    /**
     * Efficiency enters through the required work rather than the incoming amount, unlike the beam
     * dump, which scales incoming work.
     */
    @Override protected long threshold(AbstractChamberRecipe recipe) { return ChamberReactions.targetThreshold(recipe, efficiency); }
    /**
     * With requiredWork 10, stored work caps at 640.
     */
    @Override protected int workBufferCycles() { return 64; }
    /**
     * The beam amount counts unscaled, so a beam of amount 50 adds 50 work.
     */
    @Override protected long incomingWork(ParticleStack beam) { return beam.getAmount(); }
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new TargetChamberMenu(id, inventory, this); }
}
