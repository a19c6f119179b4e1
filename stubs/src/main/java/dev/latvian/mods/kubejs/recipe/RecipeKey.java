// Stand-in for KubeJS's RecipeKey: one named argument of a recipe schema and the component that reads it.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;

public final class RecipeKey<T> {
	public final RecipeComponent<T> component;

	/**
	 * The name is dropped here, while KubeJS's RecipeKey keeps it.
	 */
	public RecipeKey(RecipeComponent<T> component, String name) {
		this.component = component;
	}
}
