// Stand-in for NuclearCraft's NCRecipes: the processor recipe handlers by name.
package com.nred.nuclearcraft.recipe;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public final class NCRecipes {
	private static final Map<String, BasicProcessorRecipeHandler> HANDLERS = new ConcurrentHashMap<>();

	private NCRecipes() {}

	public static void putHandler(BasicProcessorRecipeHandler handler) {
		HANDLERS.put(handler.getName(), handler);
	}

	@Nullable
	public static BasicProcessorRecipeHandler getHandler(String name) {
		return HANDLERS.get(name);
	}

	/** A matched recipe and, per ingredient, the input slot / tank it takes. */
	public record Match(RecipeHolder<BasicRecipe> holder, int[] itemSlots, int[] tanks) {
		public BasicRecipe recipe() { return holder.value(); }
	}

	/** Finds recipes of the recipe type registered under the handler's name, in the level's recipe manager. */
	public static class BasicProcessorRecipeHandler {
		private final String name;

		public BasicProcessorRecipeHandler(String name, int itemInputSize, int fluidInputSize, int itemOutputSize, int fluidOutputSize) {
			this.name = name;
		}

		public String getName() { return name; }

		@SuppressWarnings("unchecked")
		public List<RecipeHolder<BasicRecipe>> getRecipes(Level level) {
			RecipeType<?> type = BuiltInRegistries.RECIPE_TYPE.get(ResourceLocation.parse(name));
			if (type == null) return List.of();
			return level.getRecipeManager().getAllRecipesFor((RecipeType<BasicRecipe>) type).stream()
					.filter(h -> ((Object) h.value()) instanceof BasicRecipe).toList();
		}

		/** The first recipe (in recipe-manager order) whose ingredients all fit the inputs, or null. */
		@Nullable
		public Match findMatch(Level level, List<ItemStack> items, List<FluidStack> fluids) {
			for (RecipeHolder<BasicRecipe> holder : getRecipes(level)) {
				int[][] map = holder.value().match(items, fluids);
				if (map != null) return new Match(holder, map[0], map[1]);
			}
			return null;
		}

		/** Whether some recipe takes this item as an ingredient. */
		public boolean isValidItemInput(Level level, ItemStack stack) {
			return getRecipes(level).stream().anyMatch(h -> h.value().getItemIngredients().stream().anyMatch(in -> in.test(stack)));
		}

		/** Whether some recipe takes this fluid as an ingredient. */
		public boolean isValidFluidInput(Level level, FluidStack stack) {
			return getRecipes(level).stream().anyMatch(h -> h.value().getFluidIngredients().stream().anyMatch(in -> in.test(stack)));
		}
	}
}
