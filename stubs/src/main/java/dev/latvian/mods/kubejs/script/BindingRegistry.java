// Stand-in for KubeJS's BindingRegistry: globals plug-ins give scripts (a class binding exposes its static members).
package dev.latvian.mods.kubejs.script;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BindingRegistry {
	public final Map<String, Object> values = new LinkedHashMap<>();

	public void add(String name, Object value) {
		values.put(name, value);
	}
}
