// Stand-in for Minecraft's BucketItem: a bucket holding one fluid (picking up and placing fluids is not modelled).
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
	public final Fluid content;

	public BucketItem(Fluid content, Item.Properties properties) {
		super(properties);
		this.content = content;
	}
}
