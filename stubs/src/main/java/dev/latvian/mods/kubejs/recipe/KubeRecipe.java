// Stand-in for KubeJS's KubeRecipe: one recipe a script made, as the JSON its schema's components wrote, under its id.
package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public final class KubeRecipe {
	public final JsonObject json = new JsonObject();
	public ResourceLocation id;

	public KubeRecipe(ResourceLocation type) {
		json.addProperty("type", type.toString());
	}
}
