// Stand-in for NuclearCraft's NCScreen: base of its container screens, drawn from a GUI sprite sheet.
package com.nred.nuclearcraft.screen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class NCScreen<M extends AbstractContainerMenu> extends AbstractContainerScreen<M> {
	public final ResourceLocation guiTextures;

	protected NCScreen(M menu, Inventory inventory, Component title, ResourceLocation guiTextures) {
		super(menu, inventory, title);
		this.guiTextures = guiTextures;
	}
}
