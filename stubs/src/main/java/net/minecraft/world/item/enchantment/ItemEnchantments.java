// Stand-in for Minecraft's ItemEnchantments: the enchantments on a stack with their levels.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
	private final Map<Holder<Enchantment>, Integer> enchantments;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
		this.enchantments = enchantments;
	}

	/** Level of the enchantment (holders compare by registry key when they have one), 0 when absent. */
	public int getLevel(Holder<Enchantment> enchantment) {
		for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet())
			if (same(entry.getKey(), enchantment)) return entry.getValue();
		return 0;
	}

	private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
		return a.equals(b) || a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments);
	}

	@Override
	public int hashCode() {
		return enchantments.hashCode();
	}

	@Override
	public String toString() {
		return "ItemEnchantments" + enchantments;
	}

	public static final class Mutable {
		private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

		public Mutable(ItemEnchantments source) {
			enchantments.putAll(source.enchantments);
		}

		/** Sets the level; 0 or less removes the enchantment. */
		public void set(Holder<Enchantment> enchantment, int level) {
			enchantments.keySet().removeIf(key -> same(key, enchantment));
			if (level > 0) enchantments.put(enchantment, Math.min(level, 255));
		}

		/** Raises the level to at least the given one. */
		public void upgrade(Holder<Enchantment> enchantment, int level) {
			if (level > 0) set(enchantment, Math.max(level, new ItemEnchantments(enchantments).getLevel(enchantment)));
		}

		public ItemEnchantments toImmutable() {
			return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)));
		}
	}
}
