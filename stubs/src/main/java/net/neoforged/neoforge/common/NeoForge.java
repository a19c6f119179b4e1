// Stand-in for NeoForge's NeoForge: holds the game event bus (the real bus library), which refuses mod-bus events.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
	/**
	 * This bus runs from creation, while NeoForge builds its bus shut down and the loader starts
	 * it later.
	 */
	public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
		if (IModBusEvent.class.isAssignableFrom(type))
			throw new IllegalArgumentException(type.getName() + " is a mod bus event and cannot be used on the game bus");
	}).build();

	private NeoForge() {
	}
}
