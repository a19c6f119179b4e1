// Stand-in for NuclearCraft's NCFluid: one NuclearCraft fluid (type, still and flowing fluids, liquid block) registered under nuclearcraft:<name>.
package com.nred.nuclearcraft.info;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;

public class NCFluid {
	public final Supplier<BaseFlowingFluid.Source> still;
	private BaseFlowingFluid.Source stillFluid;
	private BaseFlowingFluid.Flowing flowingFluid;
	private LiquidBlock liquidBlock;

	/** Builds the fluids and block and registers them into BuiltInRegistries.FLUID / BLOCK at once. */
	public NCFluid(String name) {
		FluidType fluidType = new FluidType(FluidType.Properties.create().descriptionId("fluid.nuclearcraft." + name));
		BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(() -> fluidType, () -> stillFluid, () -> flowingFluid).block(() -> liquidBlock);
		stillFluid = Registry.register(BuiltInRegistries.FLUID, id(name), new BaseFlowingFluid.Source(properties));
		flowingFluid = Registry.register(BuiltInRegistries.FLUID, id("flowing_" + name), new BaseFlowingFluid.Flowing(properties));
		liquidBlock = Registry.register(BuiltInRegistries.BLOCK, id(name), new LiquidBlock(stillFluid, BlockBehaviour.Properties.of()));
		still = () -> stillFluid;
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("nuclearcraft", path);
	}
}
