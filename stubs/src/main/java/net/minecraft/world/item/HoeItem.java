// Stand-in for Minecraft's HoeItem: a digger for #minecraft:mineable/hoe (block-changing right-click actions are not modelled).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class HoeItem extends DiggerItem {
	public HoeItem(Tier tier, Item.Properties properties) {
		super(tier, BlockTags.MINEABLE_WITH_HOE, properties);
	}
}
