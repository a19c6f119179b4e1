// Stand-in for NuclearCraft's ItemSorptionsScreen: Output, the per-side sorption screen of one output slot, with its output-setting button (id 6).
package com.nred.nuclearcraft.screen.processor;

import java.util.Locale;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemOutputSetting;
import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;
import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;
import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.gui.NCButton;
import com.nred.nuclearcraft.payload.gui.ToggleItemSorptionPacket;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.NCScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

public final class ItemSorptionsScreen {
	private ItemSorptionsScreen() {}

	public static class Output<T extends BasicUpgradableEnergyProcessorEntity<R, T>, P, I extends BasicUpgradableProcessorMenuInfo<T, P, R>, R extends ProcessorRecipe> extends Screen {
		protected final NCScreen<?> parent;
		protected final T tile;
		protected final int slot;
		protected final Direction[] dirs = Direction.values();
		protected ItemOutputSetting outputSetting;

		public Output(NCScreen<?> parent, T tile, int slot) {
			super(Component.translatable("gui.nc.container.item_output_config"));
			this.parent = parent;
			this.tile = tile;
			this.slot = slot;
			this.outputSetting = tile.getItemOutputSetting(slot);
		}

		@Override protected void init() {
			int left = (width - 90) / 2, top = (height - 70) / 2;
			for (int i = 0; i < dirs.length; i++)
				addRenderableWidget(new NCButton(i, left + FluidSorptionsScreen.A[i], top + FluidSorptionsScreen.B[i], 18, 18, Component.empty(), this::sorptionPressed));
			addRenderableWidget(new NCButton(6, left + 67, top + 46, 18, 18, Component.empty(), this::sorptionPressed));
		}

		/** Side buttons 0-5 step the slot's sorption on side dirs[i]: output, none; the server is told. */
		protected void sorptionPressed(NCButton button, int pressed) {
			// Button 6, the output-setting button, does nothing in this stub, and outputSetting is
			// read once in the constructor and never changed; in NuclearCraft that button cycles
			// the slot's output setting and tells the server.
			if (button.id >= dirs.length) return;
			Direction side = dirs[button.id];
			ItemSorption next = tile.getItemSorption(side, slot) == ItemSorption.OUT ? ItemSorption.NON : ItemSorption.OUT;
			tile.setItemSorption(side, slot, next);
			new ToggleItemSorptionPacket(tile.getBlockPos(), side, slot, next).sendToServer();
		}

		/** The buttons named by the side and sorption they set, and the output setting. */
		@Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			for (AbstractWidget widget : children())
				if (widget instanceof NCButton button)
					button.setMessage(Component.literal(button.id < dirs.length
							? dirs[button.id].getName() + ": " + tile.getItemSorption(dirs[button.id], slot).name().toLowerCase(Locale.ROOT)
							: "output: " + outputSetting.name().toLowerCase(Locale.ROOT)));
			graphics.drawCenteredString(font, title, width / 2, (height - 70) / 2 - 10, 0xFFFFFF);
			super.render(graphics, mouseX, mouseY, partialTick);
		}

		@Override public void onClose() { minecraft.setScreen(parent); }
	}
}
