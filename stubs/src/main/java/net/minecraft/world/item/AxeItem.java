// Stand-in for Minecraft's AxeItem: a digger for #minecraft:mineable/axe (block-changing right-click actions are not modelled).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
	public AxeItem(Tier tier, Item.Properties properties) {
		super(tier, BlockTags.MINEABLE_WITH_AXE, properties);
	}
}
