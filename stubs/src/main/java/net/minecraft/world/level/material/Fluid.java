// Stand-in for Minecraft's Fluid: a registered fluid kind, with its default fluid state and the block it places.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
	private FluidState defaultFluidState;

	public Holder<Fluid> builtInRegistryHolder() {
		return BuiltInRegistries.FLUID.wrapAsHolder(this);
	}

	public final FluidState defaultFluidState() {
		if (defaultFluidState == null) defaultFluidState = new FluidState(this);
		return defaultFluidState;
	}

	public Item getBucket() {
		// Always air here, while Minecraft's Fluid leaves getBucket abstract for each fluid to
		// name its bucket.
		return Items.AIR;
	}

	public boolean is(TagKey<Fluid> tag) {
		return builtInRegistryHolder().is(tag);
	}

	/** The block that holds this fluid in the world (air for no fluid). */
	protected BlockState createLegacyBlock(FluidState state) {
		// Always air whatever the fluid, while Minecraft's Fluid leaves createLegacyBlock
		// abstract.
		return Blocks.AIR.defaultBlockState();
	}

	protected boolean isEmpty() {
		return false;
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.FLUID.getKey(this));
	}
}
