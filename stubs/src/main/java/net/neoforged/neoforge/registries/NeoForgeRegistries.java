// Stand-in for NeoForge's NeoForgeRegistries: NeoForge's own registries, appended to BuiltInRegistries.REGISTRIES after the vanilla ones.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Only two of NeoForge's registries, condition codecs and fluid types, are here; NeoForge's class
 * declares many more, such as attachment types and ingredient types.
 */
public final class NeoForgeRegistries {
	// Modded registries fire after the vanilla ones, alphabetically.
	public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = add(Keys.CONDITION_CODECS);
	public static final Registry<FluidType> FLUID_TYPES = add(Keys.FLUID_TYPES);

	private NeoForgeRegistries() {
	}

	private static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
		MappedRegistry<T> registry = new MappedRegistry<>(key);
		BuiltInRegistries.REGISTRIES.put(key, registry);
		return registry;
	}

	public static final class Keys {
		public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS = key("condition_codecs");
		public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");

		static {
			// Using a key puts NeoForge's registries into BuiltInRegistries.REGISTRIES.
			Object registries = NeoForgeRegistries.FLUID_TYPES;
		}

		private Keys() {
		}

		private static <T> ResourceKey<Registry<T>> key(String name) {
			return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
		}
	}
}
