// Stand-in for KubeJS's RecipeComponentType: the id of a kind of recipe component and its one instance.
package dev.latvian.mods.kubejs.recipe.component;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public final class RecipeComponentType<T> {
	public final ResourceLocation id;
	private final RecipeComponent<T> instance;

	private RecipeComponentType(ResourceLocation id, Function<RecipeComponentType<T>, RecipeComponent<T>> factory) {
		this.id = id;
		this.instance = factory.apply(this);
	}

	/** A type with a single, argument-less component. */
	public static <T> RecipeComponentType<T> unit(ResourceLocation id, Function<RecipeComponentType<T>, RecipeComponent<T>> factory) {
		return new RecipeComponentType<>(id, factory);
	}

	public RecipeComponent<T> instance() {
		return instance;
	}
}
