// Stand-in for NeoForge's FluidType: the shared properties (here the name) of a still/flowing fluid pair.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class FluidType {
	public static final int BUCKET_VOLUME = 1000;
	@Nullable
	private final String descriptionId;

	public FluidType(Properties properties) {
		this.descriptionId = properties.descriptionId;
	}

	/** The set id, else "fluid_type.<namespace>.<path>" from the registry name. */
	public String getDescriptionId() {
		if (descriptionId != null) return descriptionId;
		ResourceLocation id = NeoForgeRegistries.FLUID_TYPES.getKey(this);
		// An unregistered type gives "fluid_type.unregistered" here, while vanilla's
		// Util.makeDescriptionId, which NeoForge uses, gives "fluid_type.unregistered_sadface".
		return id == null ? "fluid_type.unregistered" : "fluid_type." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public String getDescriptionId(FluidStack stack) {
		return getDescriptionId();
	}

	public Component getDescription(FluidStack stack) {
		return Component.translatable(getDescriptionId(stack));
	}

	@Override
	public String toString() {
		ResourceLocation id = NeoForgeRegistries.FLUID_TYPES.getKey(this);
		return id == null ? "FluidType[unregistered]" : id.toString();
	}

	public static final class Properties {
		@Nullable
		private String descriptionId;

		private Properties() {
		}

		public static Properties create() {
			return new Properties();
		}

		public Properties descriptionId(String descriptionId) {
			this.descriptionId = descriptionId;
			return this;
		}
	}
}
