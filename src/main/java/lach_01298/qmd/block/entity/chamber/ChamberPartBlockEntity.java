/*
 * A structural chamber block that does nothing on its tick and opens no menu.
 */
package lach_01298.qmd.block.entity.chamber;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Structural chamber part without processing or menu of its own. */
public final class ChamberPartBlockEntity extends AbstractChamberBlockEntity {
    public ChamberPartBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
	/**
	 * Ticks are accepted and ignored, so the part never pulls or publishes beams.
	 */
	@Override public void processTick(List<AbstractChamberBlockEntity> inputs, List<AbstractChamberBlockEntity> outputs, int length) {}
	/**
	 * Returns null, so this part supplies no menu.
	 */
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return null; }
}
