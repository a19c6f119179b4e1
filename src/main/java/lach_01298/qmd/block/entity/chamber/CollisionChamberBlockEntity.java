/*
 * Builds collision products from the ordered input beams using efficiency and length, and maps
 * them onto four output channels through a rotation.
 */
package lach_01298.qmd.block.entity.chamber;

import java.util.List;

import lach_01298.qmd.block.menu.chamber.CollisionChamberMenu;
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

/** Collision chamber whose four output channels can be rotated. */
public final class CollisionChamberBlockEntity extends AbstractParticleChamberBlockEntity {
    public CollisionChamberBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override protected RecipeType<? extends AbstractChamberRecipe> recipeType() { return QMDRecipes.COLLISION_CHAMBER_TYPE.get(); }
    /**
     * Efficiency and beam-line length both feed the collision product calculation.
     */
    @Override protected List<ParticleBeam> products(AbstractChamberRecipe recipe, List<ParticleStack> inputs, int length) { return ChamberReactions.collisionProducts(recipe, inputs, efficiency, length); }
    /**
     * Rotation cycles through 0, 1, 2, 3 and back to 0, and output channels are refreshed at once
     * so the new mapping takes effect.
     */
    @Override public void rotateOutputs() { outputRotation = (outputRotation + 1) % 4; refreshOutputChannels(); }
    /**
     * Shifts an index by the rotation modulo 4, so rotation 3 sends index 2 to channel 1.
     */
    @Override public int outputChannel(int index) { return (index + outputRotation) % 4; }
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new CollisionChamberMenu(id, inventory, this); }
}
