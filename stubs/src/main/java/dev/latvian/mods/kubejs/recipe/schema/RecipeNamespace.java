// Stand-in for KubeJS's RecipeNamespace: the recipe functions of one namespace (event.recipes.<namespace>.<type>).
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecipeNamespace {
	public final String name;
	public final Map<String, RecipeSchema> schemas = new LinkedHashMap<>();

	RecipeNamespace(String name) {
		this.name = name;
	}

	public void register(String type, RecipeSchema schema) {
		schemas.put(type, schema);
	}
}
