// Stand-in for NuclearCraft's NCButton: a numbered button that reports which mouse button pressed it (0 left, 1 right) to its screen.
package com.nred.nuclearcraft.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class NCButton extends Button {
	public final int id;
	private final Handler handler;

	public NCButton(int id, int x, int y, int width, int height, Component message, Handler handler) {
		super(x, y, width, height, message, button -> handler.pressed((NCButton) button, 0));
		this.id = id;
		this.handler = handler;
	}

	@Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button > 1 || !isMouseOver(mouseX, mouseY)) return false;
		handler.pressed(this, button);
		return true;
	}

	@FunctionalInterface
	public interface Handler {
		void pressed(NCButton button, int mouseButton);
	}
}
