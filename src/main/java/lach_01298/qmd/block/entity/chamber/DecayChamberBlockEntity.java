/*
 * Decay chamber that turns matched input particles into radial product beams, scaled by efficiency
 * and length, with amounts rounded down.
 */
package lach_01298.qmd.block.entity.chamber;

import java.math.RoundingMode;
import java.util.List;

import lach_01298.qmd.block.menu.chamber.DecayChamberMenu;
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

/** Decay chamber producing radial products, rounded down. */
public final class DecayChamberBlockEntity extends AbstractParticleChamberBlockEntity {
    public DecayChamberBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    /**
     * Only recipes of the decay chamber type are searched each tick.
     */
    @Override protected RecipeType<? extends AbstractChamberRecipe> recipeType() { return QMDRecipes.DECAY_CHAMBER_TYPE.get(); }
    /**
     * FLOOR rounds toward negative infinity, so a product share of 2.7 becomes 2; the target
     * chamber passes HALF_UP to the same method instead.
     */
    @Override protected List<ParticleBeam> products(AbstractChamberRecipe recipe, List<ParticleStack> inputs, int length) { return ChamberReactions.radialProducts(recipe, inputs, efficiency, length, RoundingMode.FLOOR); }
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new DecayChamberMenu(id, inventory, this); }
}
