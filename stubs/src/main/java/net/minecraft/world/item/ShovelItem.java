// Stand-in for Minecraft's ShovelItem: a digger for #minecraft:mineable/shovel (block-changing right-click actions are not modelled).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class ShovelItem extends DiggerItem {
	public ShovelItem(Tier tier, Item.Properties properties) {
		super(tier, BlockTags.MINEABLE_WITH_SHOVEL, properties);
	}
}
