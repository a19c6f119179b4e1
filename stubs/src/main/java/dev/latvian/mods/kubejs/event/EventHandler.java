// Stand-in for KubeJS's EventHandler: the script functions given to one event, called in order when it is posted.
package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Function;

import dev.latvian.mods.kubejs.KubeJS;

public final class EventHandler {
	public final EventGroup group;
	public final String name;
	public final List<Function> listeners = new ArrayList<>();

	EventHandler(EventGroup group, String name) {
		this.group = group;
		this.name = name;
	}

	/**
	 * Returns nothing here, while KubeJS's post gives an EventResult.
	 */
	public void post(KubeEvent event) {
		KubeJS.post(this, event);
	}

	@Override
	public String toString() {
		return group.name + "." + name;
	}
}
