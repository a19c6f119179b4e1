// Stand-in for KubeJS's RecipeScriptContext: what a recipe component sees of the script that calls a recipe function.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.rhino.Context;

public interface RecipeScriptContext {
	Context cx();
}
