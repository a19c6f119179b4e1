/*
 * Turns a collector recipe's world condition into lines of JEI text. describe emits a heading,
 * then one section each for blocks, biomes and dimensions through addSection, then the recipe's
 * priority and id. blockDescription renders each block id together with its property values.
 */
package lach_01298.qmd.compat.jei.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.recipe.WorldCondition;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Presentation-only description of the collector's world filter. */
public final class CollectorWorldInfo {
    private CollectorWorldInfo() {}

    public static List<Component> describe(RecipeHolder<CollectorRecipe> holder) {
        WorldCondition world = holder.value().world();
        List<Component> result = new ArrayList<>();
        result.add(Component.translatable("gui.qmd.jei.collector.logic"));
        addSection(result, "blocks", world.blocks().stream()
                .map(CollectorWorldInfo::blockDescription).toList());
        List<String> biomes = new ArrayList<>();
        world.biomes().forEach(biome -> biomes.add(biome.toString()));
        // Biome tags get a leading # so that they read as tags within the same list as plain biome
        // ids.
        world.biomeTags().forEach(tag -> biomes.add("#" + tag));
        addSection(result, "biomes", biomes);
        addSection(result, "dimensions", world.dimensions().stream()
                .map(Object::toString).toList());
        result.add(Component.translatable("gui.qmd.jei.collector.priority",
                holder.value().priority()));
        result.add(Component.translatable("gui.qmd.jei.collector.recipe",
                holder.id().toString()));
        // The result is returned as an unmodifiable list.
        return List.copyOf(result);
    }

    private static void addSection(List<Component> result, String key,
                                   List<String> alternatives) {
        // An empty list means no restriction, so the "any" text is placed directly on the
        // section's header line.
        if (alternatives.isEmpty()) {
            result.add(Component.translatable("gui.qmd.jei.collector." + key,
                    Component.translatable("gui.qmd.jei.collector.any")));
            return;
        }
        // A non-empty section gets a header with an empty argument, followed by each alternative
        // on its own indented line.
        result.add(Component.translatable("gui.qmd.jei.collector." + key, ""));
        for (String alternative : alternatives) {
            result.add(Component.literal("  " + alternative));
        }
    }

    private static String blockDescription(WorldCondition.BlockMatch block) {
        String id = BuiltInRegistries.BLOCK.getKey(block.block()).toString();
        if (block.properties().isEmpty()) {
            return id;
        }
        // Properties are sorted by key so the text does not depend on map order. For example,
        // lit=true and facing=north give the id followed by [facing=north,lit=true].
        return id + block.properties().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(property -> property.getKey() + "=" + property.getValue())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
