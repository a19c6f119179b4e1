// Stand-in for NuclearCraft's ProcessorScreenImpl: the upgradable energy processor screen (background, energy bar, progress bar, tanks, side-config button).
package com.nred.nuclearcraft.screen.processor;

import java.util.List;

import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;
import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.gui.NCButton;
import com.nred.nuclearcraft.menu.processor.ProcessorMenuImpl.BasicUpgradableEnergyProcessorMenu;
import com.nred.nuclearcraft.payload.processor.EnergyProcessorUpdatePacket;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.NCScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class ProcessorScreenImpl {
	private ProcessorScreenImpl() {}

	public static class BasicUpgradableEnergyProcessorScreen<M extends BasicUpgradableEnergyProcessorMenu<T, R>, T extends BasicUpgradableEnergyProcessorEntity<R, T>, R extends ProcessorRecipe>
			extends NCScreen<M> {
		protected final T tile;
		protected final BasicUpgradableProcessorMenuInfo<?, ?, ?> info;

		public BasicUpgradableEnergyProcessorScreen(M menu, Inventory inventory, Component title, ResourceLocation guiTextures) {
			super(menu, inventory, title, guiTextures);
			this.tile = menu.tile;
			this.info = menu.tile.info;
		}

		@Override protected void init() {
			super.init();
			addRenderableWidget(new NCButton(1, leftPos + 27, topPos + 63, 18, 18, Component.translatable("gui.nc.container.machine_side_config"), (button, mouse) -> setConfigScreen()));
		}

		/** The side configuration, opened by the config button. */
		protected void setConfigScreen() {
			minecraft.setScreen(new UpgradableProcessorScreen.SideConfigScreen<>(this, menu, this, menu.inventory, title, guiTextures));
		}

		/** The progress bar's filled width: elapsed over total process time, of the bar's full width. */
		protected int getProgressBarWidth() { return progressBarWidth(tile, info); }

		static int progressBarWidth(BasicUpgradableEnergyProcessorEntity<?, ?> tile, BasicUpgradableProcessorMenuInfo<?, ?, ?> info) {
			EnergyProcessorUpdatePacket state = EnergyProcessorUpdatePacket.of(tile);
			return state.baseProcessTime() <= 0 ? 0 : (int) Math.round(info.progressBarGuiXYWHUV[2] * Math.min(1D, state.time() / state.baseProcessTime()));
		}

		protected void drawProgressBar(GuiGraphics graphics) {
			int[] bar = info.progressBarGuiXYWHUV;
			int width = getProgressBarWidth();
			if (width > 0) graphics.blitSprite(guiTextures, 256, 256, bar[4], bar[5], leftPos + bar[0], topPos + bar[1], width, bar[3]);
		}

		/**
		 * Only the background, energy bar and progress bar are drawn in this stub; NuclearCraft
		 * also draws the fluid in each tank, which here shows only as a tooltip in render.
		 */
		@Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
			graphics.blitSprite(guiTextures, 256, 256, 0, 0, leftPos, topPos, imageWidth, imageHeight);
			EnergyProcessorUpdatePacket state = EnergyProcessorUpdatePacket.of(tile);
			int energy = (int) Math.round(86D * state.energy() / Math.max(1, state.energyCapacity()));
			if (energy > 0) graphics.blitSprite(guiTextures, 256, 256, 176, 90 + 86 - energy, leftPos + 8, topPos + 6 + 86 - energy, 16, energy);
			drawProgressBar(graphics);
		}

		/** Energy and tank contents as tooltips over the energy bar and the fluid slots. */
		@Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			super.render(graphics, mouseX, mouseY, partialTick);
			renderTooltip(graphics, mouseX, mouseY);
			EnergyProcessorUpdatePacket state = EnergyProcessorUpdatePacket.of(tile);
			if (isHovering(8, 6, 16, 86, mouseX, mouseY))
				graphics.renderTooltip(font, List.of(Component.literal(state.energy() + " / " + state.energyCapacity() + " RF")), mouseX, mouseY);
			List<Tank> tanks = tile.getTanks();
			int[][] slots = concat(info.fluidInputGuiXYWH, info.fluidOutputGuiXYWH);
			for (int i = 0; i < slots.length && i < tanks.size(); i++)
				if (isHovering(slots[i][0], slots[i][1], slots[i][2], slots[i][3], mouseX, mouseY))
					graphics.renderTooltip(font, List.of(tanks.get(i).getFluid().isEmpty() ? Component.literal("Empty") : tanks.get(i).getFluid().getHoverName(),
							Component.literal(tanks.get(i).getFluidAmount() + " / " + tanks.get(i).getCapacity() + " mB")), mouseX, mouseY);
		}

		static int[][] concat(int[][] first, int[][] second) {
			int[][] all = java.util.Arrays.copyOf(first, first.length + second.length);
			System.arraycopy(second, 0, all, first.length, second.length);
			return all;
		}
	}
}
