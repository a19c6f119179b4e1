// Stand-in for NuclearCraft's UpgradableProcessorScreen: its side-configuration screen, a sorption button over each slot and tank of the processor.
package com.nred.nuclearcraft.screen.processor;

import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;
import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.gui.NCButton;
import com.nred.nuclearcraft.menu.processor.ProcessorMenuImpl.BasicUpgradableEnergyProcessorMenu;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.NCScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class UpgradableProcessorScreen {
	private UpgradableProcessorScreen() {}

	public static class SideConfigScreen<M extends BasicUpgradableEnergyProcessorMenu<T, R>, T extends BasicUpgradableEnergyProcessorEntity<R, T>, R extends ProcessorRecipe>
			extends NCScreen<M> {
		protected final NCScreen<?> parent;
		protected final T tile;
		protected final BasicUpgradableProcessorMenuInfo<?, ?, ?> info;

		public SideConfigScreen(NCScreen<?> parent, M menu, ProcessorScreenImpl.BasicUpgradableEnergyProcessorScreen<M, T, R> processorScreen, Inventory inventory,
				Component title, ResourceLocation guiTextures) {
			super(menu, inventory, title, guiTextures);
			this.parent = parent;
			this.tile = menu.tile;
			this.info = menu.tile.info;
		}

		/** One sorption button over each item input, fluid input, item output and fluid output, numbered by the info's button ids. */
		@Override protected void init() {
			super.init();
			buttons("item_input", info.itemInputSorptionButtonID, info.itemInputGuiXYWH);
			buttons("fluid_input", info.fluidInputSorptionButtonID, info.fluidInputGuiXYWH);
			buttons("item_output", info.itemOutputSorptionButtonID, info.itemOutputGuiXYWH);
			buttons("fluid_output", info.fluidOutputSorptionButtonID, info.fluidOutputGuiXYWH);
		}

		private void buttons(String kind, int[] ids, int[][] slots) {
			for (int i = 0; i < ids.length; i++)
				addRenderableWidget(new NCButton(ids[i], leftPos + slots[i][0] - 1, topPos + slots[i][1] - 1, slots[i][2] + 2, slots[i][3] + 2,
						Component.translatable("gui.nc.container." + kind + "_config", i), this::sorptionButtonActionPerformed));
		}

		/** NuclearCraft opens its own sorption screen for the slot; those are not modelled here, so nothing handles the press. */
		protected boolean sorptionButtonActionPerformed(NCButton button, int pressed) {
			return false;
		}

		protected int getProgressBarWidth() { return ProcessorScreenImpl.BasicUpgradableEnergyProcessorScreen.progressBarWidth(tile, info); }

		protected void drawProgressBar(GuiGraphics graphics) {
			int[] bar = info.progressBarGuiXYWHUV;
			int width = getProgressBarWidth();
			if (width > 0) graphics.blitSprite(guiTextures, 256, 256, bar[4], bar[5], leftPos + bar[0], topPos + bar[1], width, bar[3]);
		}

		@Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
			graphics.blitSprite(guiTextures, 256, 256, 0, 0, leftPos, topPos, imageWidth, imageHeight);
			drawProgressBar(graphics);
		}

		/** Back to the processor screen, the menu staying open. */
		@Override public void onClose() { minecraft.setScreen(parent); }
	}
}
