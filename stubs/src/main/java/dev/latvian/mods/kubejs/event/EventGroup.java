// Stand-in for KubeJS's EventGroup: a named set of event handlers, seen by scripts as a global (e.g. ServerEvents.recipes(...)).
package dev.latvian.mods.kubejs.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class EventGroup {
	public final String name;
	public final Map<String, EventHandler> handlers = new LinkedHashMap<>();

	private EventGroup(String name) {
		this.name = name;
	}

	public static EventGroup of(String name) {
		return new EventGroup(name);
	}

	public EventHandler startup(String name, Supplier<Class<? extends KubeEvent>> eventType) {
		return add(name);
	}

	public EventHandler server(String name, Supplier<Class<? extends KubeEvent>> eventType) {
		return add(name);
	}

	/**
	 * Startup and server both ignore the event type and script side here, which KubeJS records and
	 * checks.
	 */
	private EventHandler add(String name) {
		EventHandler handler = new EventHandler(this, name);
		handlers.put(name, handler);
		return handler;
	}
}
