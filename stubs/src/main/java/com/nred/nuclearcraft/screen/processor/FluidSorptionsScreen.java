// Stand-in for NuclearCraft's FluidSorptionsScreen: Input, the per-side sorption screen of one input tank (a button for each side of the block, laid out as a net).
package com.nred.nuclearcraft.screen.processor;

import java.util.Locale;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;
import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity;
import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.gui.NCButton;
import com.nred.nuclearcraft.payload.gui.ToggleTankSorptionPacket;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.screen.NCScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidSorptionsScreen {
	private FluidSorptionsScreen() {}

	/** The side buttons' positions in the 90x70 panel: down, up, north (centre), south, west, east. */
	static final int[] A = {25, 25, 25, 67, 4, 46}, B = {46, 4, 25, 25, 25, 25};

	/** Draws one face of the block as its face sprite. */
	static void renderGuiBlock(GuiGraphics graphics, BlockState state, Direction side, int x, int y, int width, int height) {
		var id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		graphics.blit(x, y, 0, width, height, new TextureAtlasSprite(InventoryMenu.BLOCK_ATLAS, net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath() + "_" + side.getName())));
	}

	public static class Input<T extends BasicUpgradableEnergyProcessorEntity<R, T>, P, I extends BasicUpgradableProcessorMenuInfo<T, P, R>, R extends ProcessorRecipe> extends Screen {
		protected final NCScreen<?> parent;
		protected final T tile;
		protected final int tank;
		protected final Direction[] dirs = Direction.values();
		protected final int[] a = A.clone(), b = B.clone();

		public Input(NCScreen<?> parent, T tile, int tank) {
			super(Component.translatable("gui.nc.container.fluid_input_config"));
			this.parent = parent;
			this.tile = tile;
			this.tank = tank;
		}

		@Override protected void init() {
			int left = (width - 90) / 2, top = (height - 70) / 2;
			for (int i = 0; i < dirs.length; i++)
				addRenderableWidget(new NCButton(i, left + a[i], top + b[i], 18, 18, Component.empty(), this::sorptionPressed));
		}

		/** Side button i steps the tank's sorption on side dirs[i]: input, none (right click steps back); the server is told. */
		protected void sorptionPressed(NCButton button, int pressed) {
			Direction side = dirs[button.id];
			ItemSorption next = tile.getTankSorption(side, tank) == ItemSorption.IN ? ItemSorption.NON : ItemSorption.IN;
			tile.setTankSorption(side, tank, next);
			new ToggleTankSorptionPacket(tile.getBlockPos(), side, tank, next).sendToServer();
		}

		protected void drawForegroundLayer(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
		}

		protected void renderGuiBlock(GuiGraphics graphics, BlockState state, Direction side, int x, int y, int width, int height) {
			FluidSorptionsScreen.renderGuiBlock(graphics, state, side, x, y, width, height);
		}

		/** The panel, the foreground drawn relative to it, then the buttons, each named by the side and sorption it sets. */
		@Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			for (AbstractWidget widget : children())
				if (widget instanceof NCButton button)
					button.setMessage(Component.literal(dirs[button.id].getName() + ": " + tile.getTankSorption(dirs[button.id], tank).name().toLowerCase(Locale.ROOT)));
			renderBackground(graphics, mouseX, mouseY, partialTick);
			int left = (width - 90) / 2, top = (height - 70) / 2;
			graphics.drawCenteredString(font, title, width / 2, top - 10, 0xFFFFFF);
			graphics.pose().pushPose();
			graphics.pose().translate(left, top, 0);
			drawForegroundLayer(graphics, partialTick, mouseX, mouseY);
			graphics.pose().popPose();
			for (AbstractWidget widget : children()) widget.render(graphics, mouseX, mouseY, partialTick);
		}

		@Override public void onClose() { minecraft.setScreen(parent); }
	}
}
