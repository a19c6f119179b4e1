// Stand-in for KubeJS's RecipeComponent: turns a script value into a recipe value and writes it into (or reads it from) the recipe JSON.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.RecipeScriptContext;
import dev.latvian.mods.rhino.type.TypeInfo;

public interface RecipeComponent<T> {
	RecipeComponentType<?> type();

	Codec<T> codec();

	TypeInfo typeInfo();

	T wrap(RecipeScriptContext cx, Object from);

	void writeToJson(KubeRecipe recipe, RecipeComponentValue<T> value, JsonObject json);

	void readFromJson(KubeRecipe recipe, RecipeComponentValue<T> value, JsonObject json);

	boolean isEmpty(T value);

	void buildUniqueId(UniqueIdBuilder builder, T value);

	default RecipeKey<T> otherKey(String name) {
		return new RecipeKey<>(this, name);
	}
}
