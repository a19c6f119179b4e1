// Stand-in for NeoForge's ConfigurationScreen: the generic config screen of a mod, one button per config file, and Done back to the parent.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
	private final ModContainer mod;
	private final Screen parent;

	public ConfigurationScreen(ModContainer mod, Screen parent) {
		super(Component.translatable("neoforge.configuration.uitext.title", mod.getModId()));
		this.mod = mod;
		this.parent = parent;
	}

	@Override protected void init() {
		int y = 30;
		for (ModConfig config : mod.getConfigs()) {
			// Each config button does nothing here, while NeoForge's button opens an editor for
			// that config's entries.
			addRenderableWidget(Button.builder(Component.literal(config.getFileName()), button -> {}).bounds(width / 2 - 100, y, 200, 20).build());
			y += 22;
		}
		addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose()).bounds(width / 2 - 100, y + 8, 200, 20).build());
	}

	@Override public void onClose() { minecraft.setScreen(parent); }
}
