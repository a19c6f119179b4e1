// Stand-in for Minecraft's RecipeHolder: a recipe with its id (equal by id).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof RecipeHolder<?> other && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
