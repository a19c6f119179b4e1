/*
 * Lets the user set which sides of an ore leacher feed a fluid input tank. It reuses the shared
 * fluid-sorption screen but replaces its side directions with ones relative to the block's
 * horizontal facing, then draws a translucent view of the block for each direction.
 */
package lach_01298.qmd.client.screen;

import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl;
import com.nred.nuclearcraft.payload.processor.EnergyProcessorUpdatePacket;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.NCScreen;
import com.nred.nuclearcraft.screen.processor.FluidSorptionsScreen;

import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.block.menu.OreLeacherMenu;
import lach_01298.qmd.block.menu.OreLeacherMenuActions;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class OreLeacherFluidInputScreen extends FluidSorptionsScreen.Input<OreLeacherBlockEntity, EnergyProcessorUpdatePacket, ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo<OreLeacherBlockEntity, EnergyProcessorUpdatePacket, ProcessorRecipe>, ProcessorRecipe> {
	
	public OreLeacherFluidInputScreen(final NCScreen<OreLeacherMenu> parent, final OreLeacherBlockEntity tile, final int tank) {
		super(parent, tile, tank);
		Direction[] relative = OreLeacherMenuActions.relativeDirections(tile.getFacingHorizontal());
		// arraycopy needs dirs to be at least as long as the returned array.
		System.arraycopy(relative, 0, this.dirs, 0, relative.length);
	}
	
	@Override
	protected void drawForegroundLayer(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {		
		// Alpha 0.75 tints each block view; resetting to full opacity afterwards keeps the tint
		// off later drawing.
		guiGraphics.setColor(1F, 1F, 1F, 0.75F);
		final BlockState blockState = this.tile.getBlockState(this.tile.getTilePos());
		
		for (int i = 0; i < this.dirs.length; i++) {
			// Index i pairs dirs with a and b, so both must be at least as long as dirs.
			this.renderGuiBlock(guiGraphics, blockState, this.dirs[i], this.a[i] + 1, this.b[i] + 1, 16, 16);
		}
		
		guiGraphics.setColor(1F, 1F, 1F, 1F);
	}
}
