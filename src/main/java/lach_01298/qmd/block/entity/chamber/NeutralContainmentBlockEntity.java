/*
 * Neutral containment chamber that runs on a vacuum state, with tank rules for coolant,
 * containment and cell-filling fluids, and that pushes visual data to nearby clients.
 */
package lach_01298.qmd.block.entity.chamber;

import lach_01298.qmd.block.menu.chamber.NeutralContainmentMenu;
import lach_01298.qmd.multiblock.chamber.AbstractVacuumChamberState;
import lach_01298.qmd.multiblock.chamber.NeutralContainmentState;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/** Neutral containment chamber; tanks 0-1 take coolant, tank 2 also takes cell-filling fluids. */
public final class NeutralContainmentBlockEntity extends AbstractVacuumChamberBlockEntity {
    public NeutralContainmentBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override protected AbstractVacuumChamberState createVacuumState() { return new NeutralContainmentState(this); }
    /**
     * Before a level exists, any fluid is accepted. Tanks 0 and 1 use the coolant check; every
     * tank from 2 up takes neutral containment recipe fluids, and tank 2 also takes cell-filling
     * fluids, checked with the third flag both true and false.
     */
    @Override protected boolean acceptsFluid(int tank, FluidStack stack) { return level == null || (tank < 2 ? acceptsCoolant(tank, stack) : acceptsRecipeFluid(QMDRecipes.NEUTRAL_CONTAINMENT_TYPE.get(), 0, false, false, stack) || tank == 2 && (acceptsRecipeFluid(QMDRecipes.CELL_FILLING_TYPE.get(), 0, true, true, stack) || acceptsRecipeFluid(QMDRecipes.CELL_FILLING_TYPE.get(), 0, false, true, stack))); }
    /**
     * Runs only on a server level, for a block entity that is not removed and whose chunk is
     * loaded; one packet built from visualTag is sent to every player the chunk map lists for this
     * chunk.
     */
    @Override public void syncVisuals() { if (level instanceof ServerLevel serverLevel && !isRemoved() && serverLevel.hasChunkAt(worldPosition)) { var packet=ClientboundBlockEntityDataPacket.create(this,(blockEntity,registries)->visualTag(registries)); for (var player : serverLevel.getChunkSource().chunkMap.getPlayers(new ChunkPos(worldPosition), false)) player.connection.send(packet); } }
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new NeutralContainmentMenu(id, inventory, this); }
}
