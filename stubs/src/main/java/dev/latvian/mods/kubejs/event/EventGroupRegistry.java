// Stand-in for KubeJS's EventGroupRegistry: the event groups plug-ins make visible to scripts.
package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;

public final class EventGroupRegistry {
	public final List<EventGroup> groups = new ArrayList<>();

	public void register(EventGroup group) {
		groups.add(group);
	}
}
