// Stand-in for Minecraft's RecipeManager: the loaded recipes by type and id, with first-match lookup.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
	private Map<RecipeType<?>, List<RecipeHolder<?>>> byType = Map.of();
	private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

	/**
	 * The registries are ignored here; Minecraft keeps them for decoding.
	 */
	public RecipeManager(HolderLookup.Provider registries) {
	}

	/** Decodes one recipe file: "type" names a serializer in BuiltInRegistries.RECIPE_SERIALIZER, whose codec reads the rest. */
	public static RecipeHolder<?> fromJson(ResourceLocation id, JsonObject json, HolderLookup.Provider registries) {
		// registries is ignored and plain JsonOps is used, unlike Minecraft, which parses through
		// registries.createSerializationContext.
		Recipe<?> recipe = Recipe.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(JsonParseException::new);
		return new RecipeHolder<>(id, recipe);
	}

	/** Replaces every recipe (the launcher's data loading calls this); order within a type is kept. */
	public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
		Map<RecipeType<?>, List<RecipeHolder<?>>> types = new LinkedHashMap<>();
		Map<ResourceLocation, RecipeHolder<?>> names = new LinkedHashMap<>();
		for (RecipeHolder<?> holder : recipes) {
			if (names.putIfAbsent(holder.id(), holder) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + holder.id());
			types.computeIfAbsent(holder.value().getType(), type -> new ArrayList<>()).add(holder);
		}
		byType = types;
		byName = names;
	}

	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
		return Collections.unmodifiableList((List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of()));
	}

	/** The first recipe of the type matching the input; nothing for an empty input. */
	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		if (input.isEmpty()) return Optional.empty();
		return getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
	}

	public java.util.Collection<RecipeHolder<?>> getRecipes() {
		return Collections.unmodifiableCollection(byName.values());
	}
}
