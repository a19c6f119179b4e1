// Stand-in for KubeJS's RecipeComponentValue: the value of one schema key in a recipe.
package dev.latvian.mods.kubejs.recipe.component;

public final class RecipeComponentValue<T> {
	public T value;
}
