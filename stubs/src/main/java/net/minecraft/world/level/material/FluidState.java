// Stand-in for Minecraft's FluidState: the fluid in a block space.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
	/**
	 * Only the fluid is kept, unlike Minecraft's FluidState, which also carries properties such as
	 * amount and falling.
	 */
	private final Fluid fluid;

	FluidState(Fluid fluid) {
		this.fluid = fluid;
	}

	public boolean isEmpty() {
		return fluid.isEmpty();
	}

	public boolean is(Fluid other) {
		return fluid == other;
	}

	public boolean is(TagKey<Fluid> tag) {
		return fluid.is(tag);
	}

	public BlockState createLegacyBlock() {
		return fluid.createLegacyBlock(this);
	}

	@Override
	public String toString() {
		return "FluidState{" + fluid + "}";
	}
}
