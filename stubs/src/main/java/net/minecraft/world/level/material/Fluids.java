// Stand-in for Minecraft's Fluids: the vanilla fluids (empty, water and lava; sources only, registered under minecraft ids, with their buckets).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Fluids {
	public static final Fluid EMPTY = new Fluid() {
		@Override
		protected boolean isEmpty() {
			return true;
		}
	};
	public static final FlowingFluid WATER = new Source("water");
	public static final FlowingFluid LAVA = new Source("lava");

	static {
		// EMPTY is not registered, unlike Minecraft, which also registers it as "empty" along with
		// flowing water and lava.
		Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("water"), WATER);
		Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("lava"), LAVA);
	}

	private Fluids() {
	}

	private static final class Source extends FlowingFluid {
		private final String name;

		Source(String name) {
			this.name = name;
		}

		@Override
		public Item getBucket() {
			return name.equals("water") ? Items.WATER_BUCKET : Items.LAVA_BUCKET;
		}

		@Override
		protected BlockState createLegacyBlock(FluidState state) {
			return (name.equals("water") ? Blocks.WATER : Blocks.LAVA).defaultBlockState();
		}
	}
}
