// Stand-in for NeoForge's ItemAbilities: the vanilla tool abilities and the default sets of pickaxes and shovels.
package net.neoforged.neoforge.common;

import java.util.Set;

public final class ItemAbilities {
	public static final ItemAbility PICKAXE_DIG = ItemAbility.get("pickaxe_dig");
	public static final ItemAbility SHOVEL_DIG = ItemAbility.get("shovel_dig");
	public static final ItemAbility SHOVEL_FLATTEN = ItemAbility.get("shovel_flatten");
	public static final ItemAbility SHOVEL_DOUSE = ItemAbility.get("shovel_douse");
	public static final Set<ItemAbility> DEFAULT_PICKAXE_ACTIONS = Set.of(PICKAXE_DIG);
	public static final Set<ItemAbility> DEFAULT_SHOVEL_ACTIONS = Set.of(SHOVEL_DIG, SHOVEL_FLATTEN, SHOVEL_DOUSE);

	private ItemAbilities() {
	}
}
