// Stand-in for Minecraft's Minecraft: the client (its player, level, game mode, open screen, font, sounds, item colours and texture atlases).
package net.minecraft.client;

import java.util.function.Function;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The GUI size is fixed at 427x240, and setScreen(null) leaves no screen, where Minecraft opens
 * the title screen while no level is loaded.
 */
public class Minecraft {
	/** The GUI size of the default 854x480 window at GUI scale 2. */
	public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
	private static Minecraft instance;
	public final Font font = new Font();
	@Nullable public LocalPlayer player;
	@Nullable public ClientLevel level;
	@Nullable public MultiPlayerGameMode gameMode;
	@Nullable public Screen screen;
	private final SoundManager soundManager = new SoundManager();
	private final ItemColors itemColors = new ItemColors();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }

	/** The old screen is removed, the new one set up for the window. */
	public void setScreen(@Nullable Screen screen) {
		if (this.screen != null) this.screen.removed();
		this.screen = screen;
		if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
	}

	/** The connection to the integrated server once logged in (null before). */
	@Nullable public net.minecraft.client.multiplayer.ClientPacketListener connection;

	@Nullable public net.minecraft.client.multiplayer.ClientPacketListener getConnection() { return connection; }

	public SoundManager getSoundManager() { return soundManager; }

	public ItemColors getItemColors() { return itemColors; }

	/** Sprites of the atlas by name (the missing sprite for none); no pixels are loaded. */
	public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
		return name -> new TextureAtlasSprite(atlas, name == null ? ResourceLocation.withDefaultNamespace("missingno") : name);
	}
}
