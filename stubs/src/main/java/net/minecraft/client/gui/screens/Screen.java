// Stand-in for Minecraft's Screen: a GUI page with a title, its widgets (drawn, clicked and typed into in order), focus, a tooltip deferred to the end of the frame, ticking and closing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class Screen {
	/** Whether a Shift key is held (the host's keyboard). */
	public static boolean shiftDown;
	protected final Component title;
	public int width, height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<AbstractWidget> children = new ArrayList<>();
	/** The widgets drawn: the same list as children here. */
	protected final List<AbstractWidget> renderables = children;
	@Nullable private AbstractWidget focused;
	@Nullable private List<Component> deferredTooltip;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() { return title; }

	/** Sets the screen up for the window size; widgets are rebuilt by init. */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		children.clear();
		focused = null;
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public List<AbstractWidget> children() { return children; }

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (AbstractWidget widget : List.copyOf(children)) widget.render(graphics, mouseX, mouseY, partialTick);
	}

	/** A frame as the game draws it: the screen, then the tooltip a hovered widget asked for. */
	public final void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		render(graphics, mouseX, mouseY, partialTick);
		if (deferredTooltip != null) {
			graphics.renderTooltip(font, deferredTooltip, mouseX, mouseY);
			deferredTooltip = null;
		}
	}

	public void setTooltipForNextRenderPass(List<Component> tooltip) { deferredTooltip = tooltip; }

	/** The dimmed, blurred world behind the screen. */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// A flat translucent fill is drawn here, with no blur or menu background.
		graphics.fill(0, 0, width, height, 0x80101010);
	}

	public void tick() {
	}

	public void onClose() { minecraft.setScreen(null); }

	public void removed() {
	}

	public boolean isPauseScreen() { return true; }

	/**
	 * The static field is read here, unlike the game, which polls the window for either Shift key.
	 */
	public static boolean hasShiftDown() { return shiftDown; }

	protected void setInitialFocus(AbstractWidget widget) { setFocused(widget); }

	@Nullable public AbstractWidget getFocused() { return focused; }

	public void setFocused(@Nullable AbstractWidget widget) {
		if (focused != null) focused.setFocused(false);
		focused = widget;
		if (widget != null) widget.setFocused(true);
	}

	/** The first widget under the mouse that takes the click gets it and the focus. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (AbstractWidget widget : List.copyOf(children))
			if (widget.mouseClicked(mouseX, mouseY, button)) {
				setFocused(widget);
				return true;
			}
		return false;
	}

	/** Escape closes; other keys go to the focused widget. */
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Escape always closes here; the game's screen asks shouldCloseOnEsc first and also moves
		// focus with Tab and the arrow keys.
		if (keyCode == 256) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
	}

	public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }
}
