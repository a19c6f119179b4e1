// Stand-in for NeoForge's RegisterColorHandlersEvent: Item collects the tint function of items (the game's ItemColors).
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
	public static class Item extends RegisterColorHandlersEvent {
		private static final Map<net.minecraft.world.item.Item, ItemColor> COLORS = new ConcurrentHashMap<>();

		public void register(ItemColor color, ItemLike... items) {
			for (ItemLike item : items) COLORS.put(item.asItem(), color);
		}

		/** The tint of a layer, as ItemColors gives it: -1 (none) for an item without a colour handler. */
		public static int getColor(ItemStack stack, int tintIndex) {
			ItemColor color = COLORS.get(stack.getItem());
			return color == null ? -1 : color.getColor(stack, tintIndex);
		}
	}
}
