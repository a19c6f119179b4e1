// Stand-in for Minecraft's StringWidget: a line of text (centred unless aligned left); it takes no clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
	private final Font font;
	private int color = 0xFFFFFF;
	private boolean left;

	public StringWidget(int x, int y, int width, int height, Component message, Font font) {
		super(x, y, width, height, message);
		this.font = font;
		this.active = false;
	}

	public StringWidget alignLeft() {
		left = true;
		return this;
	}

	public StringWidget setColor(int color) {
		this.color = color;
		return this;
	}

	@Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int textWidth = font.width(getMessage());
		// Text wider than the widget is drawn whole here; the game's widget clips it to its width.
		graphics.drawString(font, getMessage(), left ? getX() : getX() + (width - textWidth) / 2, getY() + (height - font.lineHeight) / 2, color);
	}

	@Override protected void updateWidgetNarration(NarrationElementOutput output) {
	}
}
