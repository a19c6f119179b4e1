// Stand-in for NuclearCraft's RadArmor: armour rules, including armour that may not take stacked shielding upgrades.
package com.nred.nuclearcraft.radiation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

public final class RadArmor {
	/** Packed items (RecipeHelper.pack) whose stacks cannot be given radiation shielding. */
	public static final Set<Item> ARMOR_STACK_SHIELDING_BLACKLIST = ConcurrentHashMap.newKeySet();

	private RadArmor() {}
}
