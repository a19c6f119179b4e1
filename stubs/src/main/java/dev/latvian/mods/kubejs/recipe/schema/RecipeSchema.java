// Stand-in for KubeJS's RecipeSchema: the ordered keys (arguments) of a recipe function.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.RecipeKey;

public final class RecipeSchema {
	public final RecipeKey<?>[] keys;

	public RecipeSchema(RecipeKey<?>... keys) {
		this.keys = keys;
	}
}
