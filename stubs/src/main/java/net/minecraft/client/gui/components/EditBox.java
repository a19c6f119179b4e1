// Stand-in for Minecraft's EditBox: a one-line text field with a length cap and a responder told of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	@Nullable private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) setValue(value.substring(0, maxLength));
	}

	public void setResponder(Consumer<String> responder) { this.responder = responder; }

	public String getValue() { return value; }

	public void setValue(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (responder != null) responder.accept(value);
	}

	/** Typed text goes at the end, as far as the length cap lets it. */
	public void insertText(String text) {
		setValue(value + text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length()))));
	}

	@Override public boolean charTyped(char codePoint, int modifiers) {
		// The section sign is accepted here, though the game's field rejects it.
		if (!isFocused() || !isActive() || codePoint < ' ' || codePoint == 127) return false;
		insertText(Character.toString(codePoint));
		return true;
	}

	/** Backspace deletes the last character while the field is focused. */
	@Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Only Backspace is handled here, at the end of the text; the game's field edits at its
		// cursor and also handles Delete, arrows, Home/End and clipboard keys.
		if (!isFocused() || !isActive() || keyCode != 259) return false;
		if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
		return true;
	}

	/**
	 * There is no cursor to move here; the game's field places its cursor where the click lands.
	 */
	@Override public void onClick(double mouseX, double mouseY) {
	}

	@Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
		graphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
	}

	@Override protected void updateWidgetNarration(NarrationElementOutput output) {
	}
}
