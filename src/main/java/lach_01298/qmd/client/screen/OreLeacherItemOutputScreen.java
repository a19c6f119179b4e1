/*
 * Per-slot item output settings for the ore leacher. Button 6 cycles the slot's setting with
 * ore-leacher logic and sends the result to the server, other buttons use the inherited handling,
 * and closing returns to the parent screen.
 */
package lach_01298.qmd.client.screen;

import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl;
import com.nred.nuclearcraft.gui.NCButton;
import com.nred.nuclearcraft.payload.gui.ToggleItemOutputSettingPacket;
import com.nred.nuclearcraft.payload.processor.EnergyProcessorUpdatePacket;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.NCScreen;
import com.nred.nuclearcraft.screen.processor.ItemSorptionsScreen;

import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.block.menu.OreLeacherMenu;
import lach_01298.qmd.block.menu.OreLeacherMenuActions;

import net.minecraft.client.Minecraft;

public final class OreLeacherItemOutputScreen extends ItemSorptionsScreen.Output<OreLeacherBlockEntity, EnergyProcessorUpdatePacket, ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo<OreLeacherBlockEntity, EnergyProcessorUpdatePacket, ProcessorRecipe>, ProcessorRecipe> {
	
	public OreLeacherItemOutputScreen(final NCScreen<OreLeacherMenu> parent, final OreLeacherBlockEntity tile, final int slot) {
		super(parent, tile, slot);
	}
	
	@Override
	protected void sorptionPressed(NCButton button, int pressed) {
		if (button.id == 6) {
			if (this.tile.getTileWorld().isClientSide()) {
				// The cycled value is kept in outputSetting, and the callback sends it to the
				// server in a ToggleItemOutputSettingPacket.
				this.outputSetting = OreLeacherMenuActions.cycleItemOutputSetting(this.tile, this.slot, this.outputSetting, pressed == 1, setting -> new ToggleItemOutputSettingPacket(this.tile, this.slot, setting).sendToServer());
			}
			// Returning here keeps the superclass from also handling button 6.
			return;
		}
		
		super.sorptionPressed(button, pressed);
	}
	
	@Override
	public void onClose() {
		// The parent passed in by OreLeacherScreen is its side configuration screen, so closing
		// goes back there.
		Minecraft.getInstance().setScreen(this.parent);
	}
}
