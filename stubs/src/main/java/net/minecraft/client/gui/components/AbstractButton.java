// Stand-in for Minecraft's AbstractButton: a widget pressed by a click or Enter/Space.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
	public AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void onPress();

	@Override public void onClick(double mouseX, double mouseY) { onPress(); }

	@Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// No click sound is played before onPress, unlike the game's button, which plays it first.
		if (!active || !visible || keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
		onPress();
		return true;
	}

	/** The button face (a sprite) and its message centred on it. */
	@Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// There is no highlighted face for hover or focus, unlike the game, which switches sprites
		// for it.
		graphics.blitSprite(net.minecraft.resources.ResourceLocation.withDefaultNamespace(active ? "widget/button" : "widget/button_disabled"), 200, 20, 0, 0, getX(), getY(), width, height);
		var font = net.minecraft.client.Minecraft.getInstance().font;
		graphics.drawCenteredString(font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
	}

	protected void defaultButtonNarrationText(NarrationElementOutput output) {
	}
}
