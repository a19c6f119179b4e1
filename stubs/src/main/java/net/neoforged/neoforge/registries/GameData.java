// Stand-in for NeoForge's GameData: fires the registry events in NeoForge's order (vanilla registries, then NeoForge's).
package net.neoforged.neoforge.registries;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public final class GameData {
	private GameData() {
	}

	/** Launcher hook: posts one RegisterEvent per registry, in order, to every mod bus given. */
	public static void postRegisterEvents(List<IEventBus> modBuses) {
		NeoForgeRegistries.Keys.FLUID_TYPES.location(); // makes sure NeoForge's registries are in the map
		// Takes its buses as an argument, whereas NeoForge's version posts through the mod loader
		// instead.
		for (Map.Entry<ResourceKey<? extends Registry<?>>, Registry<?>> entry : List.copyOf(BuiltInRegistries.REGISTRIES.entrySet())) {
			for (IEventBus bus : modBuses) bus.post(new RegisterEvent(entry.getKey(), entry.getValue()));
		}
	}
}
