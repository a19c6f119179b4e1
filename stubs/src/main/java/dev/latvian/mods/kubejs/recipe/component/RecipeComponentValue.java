// Stand-in for KubeJS's RecipeComponentValue: the value of one schema key in a recipe.
package dev.latvian.mods.kubejs.recipe.component;

import dev.latvian.mods.kubejs.recipe.RecipeKey;

public final class RecipeComponentValue<T> {
	public final RecipeKey<T> key;
	public T value;

	public RecipeComponentValue(RecipeKey<T> key) {
		this.key = key;
	}
}
