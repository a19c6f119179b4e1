// Stand-in for KubeJS's RecipeSchemaRegistry: the recipe namespaces plug-ins fill.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecipeSchemaRegistry {
	public final Map<String, RecipeNamespace> namespaces = new LinkedHashMap<>();

	public RecipeNamespace namespace(String name) {
		return namespaces.computeIfAbsent(name, RecipeNamespace::new);
	}
}
