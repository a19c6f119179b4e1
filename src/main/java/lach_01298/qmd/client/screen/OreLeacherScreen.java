/*
 * Main ore leacher GUI plus a nested side-configuration screen, both drawing the same two-stage
 * progress bar through one static helper. The side configuration screen opens ore-leacher
 * sub-screens for fluid-input and item-output sorption buttons, passing itself as their parent,
 * and leaves other buttons to the inherited handler.
 */
package lach_01298.qmd.client.screen;

import com.nred.nuclearcraft.gui.NCButton;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.processor.ProcessorScreenImpl;
import com.nred.nuclearcraft.screen.processor.UpgradableProcessorScreen;

import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.block.menu.OreLeacherMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class OreLeacherScreen extends ProcessorScreenImpl.BasicUpgradableEnergyProcessorScreen<OreLeacherMenu, OreLeacherBlockEntity, ProcessorRecipe> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("qmd:screen/ore_leacher");
	
	public OreLeacherScreen(OreLeacherMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, TEXTURE);
	}
	
	@Override
	protected void drawProgressBar(GuiGraphics guiGraphics) {
		drawOreLeacherProgress(guiGraphics, this.guiTextures, this.leftPos, this.topPos, this.getProgressBarWidth());
	}
	
	/**
	 * Splits one width over two sprites. The first stage draws the width clamped to 48 pixels at
	 * (40, 29). The second draws the part of that clamped width above 32, so at most 16 pixels, at
	 * (94, 46). Width 40 gives 40 and 8; width 60 clamps to 48, giving 48 and 16.
	 */
	private static void drawOreLeacherProgress(GuiGraphics guiGraphics, ResourceLocation texture, int leftPos, int topPos, int progressBarWidth) {
		// Level 0
		int tempProgressBarWidth = Math.clamp(progressBarWidth, 0, 48);
		// A zero width, including a negative one clamped to zero, draws nothing.
		if (tempProgressBarWidth > 0)
			guiGraphics.blitSprite(texture, 256, 256, 176, 0, leftPos + 40, topPos + 29, tempProgressBarWidth, 11);
		
		// Level 1
		tempProgressBarWidth -= 32;
		// Flooring at zero stops widths of 32 or less from giving a negative second stage.
		tempProgressBarWidth = Math.max(0, tempProgressBarWidth);
		if (tempProgressBarWidth > 0)
			guiGraphics.blitSprite(texture, 256, 256, 176, 12, leftPos + 94, topPos + 46, tempProgressBarWidth, 8);
	}
	
	protected void setConfigScreen() {
		Minecraft.getInstance().setScreen(new SideConfig());
	}
	
	private final class SideConfig extends UpgradableProcessorScreen.SideConfigScreen {
		private SideConfig() {
			super(OreLeacherScreen.this, OreLeacherScreen.this.menu, OreLeacherScreen.this, OreLeacherScreen.this.menu.inventory, Component.empty(), TEXTURE);
		}
		
		@Override
		protected void drawProgressBar(GuiGraphics guiGraphics) {
			OreLeacherScreen.drawOreLeacherProgress(guiGraphics, this.guiTextures, this.leftPos, this.topPos, this.getProgressBarWidth());
		}
		
		@Override
		protected boolean sorptionButtonActionPerformed(final NCButton button, final int pressed) {
			for (int i = 0; i < this.info.fluidInputSize; i++) {
				// Index i ties each button ID to the tank passed on; returning true marks the
				// press as handled.
				if (button.id == this.info.fluidInputSorptionButtonID[i]) {
					Minecraft.getInstance().setScreen(new OreLeacherFluidInputScreen(this, (OreLeacherBlockEntity) this.tile, this.info.fluidInputTanks[i]));
					return true;
				}
			}
			
			for (int i = 0; i < this.info.itemOutputSize; i++) {
				// Item output buttons map the same way to slot numbers.
				if (button.id == this.info.itemOutputSorptionButtonID[i]) {
					Minecraft.getInstance().setScreen(new OreLeacherItemOutputScreen(this, (OreLeacherBlockEntity) this.tile, this.info.itemOutputSlots[i]));
					return true;
				}
			}
			
			return super.sorptionButtonActionPerformed(button, pressed);
		}
	}
}
