// Stand-in for NeoForge's ItemCapability: a named, typed capability queried on item stacks, answered by providers registered per item.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
	private static final Map<ResourceLocation, ItemCapability<?, ?>> CAPABILITIES = new ConcurrentHashMap<>();
	private final ResourceLocation name;
	private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new IdentityHashMap<>();

	private ItemCapability(ResourceLocation name) {
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		// typeClass and contextClass are not stored, unlike NeoForge's ItemCapability, which
		// exposes them.
		return (ItemCapability<T, C>) CAPABILITIES.computeIfAbsent(name, n -> new ItemCapability<>(n));
	}

	public static <T> ItemCapability<T, @Nullable Void> createVoid(ResourceLocation name, Class<T> typeClass) {
		return create(name, typeClass, Void.class);
	}

	synchronized void addProvider(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
		providers.computeIfAbsent(item, i -> new ArrayList<>()).add(provider);
	}

	/** Called by ItemStack.getCapability: the first non-null answer of the stack item's providers; null for an empty stack. */
	@Nullable
	public T getCapability(ItemStack stack, C context) {
		if (stack.isEmpty()) return null;
		List<ICapabilityProvider<ItemStack, C, T>> list;
		synchronized (this) {
			list = List.copyOf(providers.getOrDefault(stack.getItem(), List.of()));
		}
		for (ICapabilityProvider<ItemStack, C, T> provider : list) {
			T result = provider.getCapability(stack, context);
			if (result != null) return result;
		}
		return null;
	}

	@Override
	public String toString() {
		return "ItemCapability[" + name + "]";
	}
}
