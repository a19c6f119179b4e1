// Stand-in for KubeJS's KubeJSPlugin: the hooks KubeJS calls on each plug-in named in a kubejs.plugins.txt.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
	default void registerEvents(EventGroupRegistry registry) {
	}

	default void registerBindings(BindingRegistry bindings) {
	}

	default void registerRecipeComponents(RecipeComponentTypeRegistry registry) {
	}

	default void registerRecipeSchemas(RecipeSchemaRegistry registry) {
	}

	/** Called once the startup scripts have run. */
	default void initStartup() {
	}

	/** Called at the game's common setup. */
	default void afterInit() {
	}
}
