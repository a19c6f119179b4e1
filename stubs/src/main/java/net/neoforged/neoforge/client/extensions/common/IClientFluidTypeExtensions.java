// Stand-in for NeoForge's IClientFluidTypeExtensions: how a fluid type is drawn (textures, tint); the registered extensions of a fluid's type.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
	IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {};

	/** The extensions registered for the fluid's type; DEFAULT for none. */
	static IClientFluidTypeExtensions of(Fluid fluid) {
		// Only a BaseFlowingFluid is looked up, so other fluids, water and lava included, get
		// DEFAULT, while NeoForge looks up every fluid's type.
		return fluid instanceof BaseFlowingFluid flowing ? of(flowing.getFluidType()) : DEFAULT;
	}

	static IClientFluidTypeExtensions of(FluidType type) {
		return RegisterClientExtensionsEvent.FLUID_TYPES.getOrDefault(type, DEFAULT);
	}

	/** ARGB tint applied to the fluid's textures; opaque white for none. */
	default int getTintColor() {
		return 0xFFFFFFFF;
	}

	default int getTintColor(FluidStack stack) {
		return getTintColor();
	}

	/** The source texture (block atlas); none by default. */
	default ResourceLocation getStillTexture() {
		return null;
	}

	default ResourceLocation getFlowingTexture() {
		return null;
	}

	default ResourceLocation getStillTexture(FluidStack stack) {
		return getStillTexture();
	}
}
