// Stand-in for Minecraft's MenuType: a registered kind of menu and the factory that builds its client side.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
	private final MenuSupplier<T> constructor;

	/**
	 * Feature flags are dropped here; the game keeps them to tell whether this menu type is
	 * enabled.
	 */
	public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }

	public T create(int containerId, Inventory playerInventory) { return constructor.create(containerId, playerInventory); }

	/** NeoForge's form: a factory that reads the opening data gets the buffer. */
	public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
		if (constructor instanceof IContainerFactory<T> factory) return factory.create(containerId, playerInventory, extraData);
		return create(containerId, playerInventory);
	}

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory playerInventory);
	}
}
