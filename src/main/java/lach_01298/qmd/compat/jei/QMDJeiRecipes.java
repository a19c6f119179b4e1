/*
 * Keeps an immutable snapshot of the ore leacher and two collector recipe lists. The from method
 * reads each recipe type from a recipe manager and sorts it by recipe id, and the compact
 * constructor copies the three lists. JEI therefore receives the same order on every load,
 * whatever order the manager returns.
 */
package lach_01298.qmd.compat.jei;

import java.util.Comparator;
import java.util.List;

import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.recipe.OreLeacherRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

/** Ordered recipe lists registered with the JEI runtime. */
public record QMDJeiRecipes(
        List<RecipeHolder<OreLeacherRecipe>> oreLeacher,
        List<RecipeHolder<CollectorRecipe>> liquidCollector,
        List<RecipeHolder<CollectorRecipe>> atmosphereCollector) {
    /**
     * List.copyOf returns unmodifiable lists and throws NullPointerException on a null list or
     * element. Later changes to the caller's lists therefore do not reach this record.
     */
    public QMDJeiRecipes {
        oreLeacher = List.copyOf(oreLeacher);
        liquidCollector = List.copyOf(liquidCollector);
        atmosphereCollector = List.copyOf(atmosphereCollector);
    }

    /** Takes recipes synchronized for the connected server in deterministic id order. */
    public static QMDJeiRecipes from(RecipeManager manager) {
        return new QMDJeiRecipes(sorted(manager, QMDRecipes.ORE_LEACHER_TYPE.get()),
                sorted(manager, QMDRecipes.LIQUID_COLLECTOR_TYPE.get()),
                sorted(manager, QMDRecipes.ATMOSPHERE_COLLECTOR_TYPE.get()));
    }

    private static <I extends RecipeInput, R extends Recipe<I>>
            List<RecipeHolder<R>> sorted(RecipeManager manager, RecipeType<R> type) {
        // Sorting compares the whole id string, namespace included, as text. So qmd:b comes before
        // qmd:c, and qmd:item10 comes before qmd:item2 because the character 1 sorts before 2.
        return manager.getAllRecipesFor(type).stream()
                .sorted(Comparator.comparing(holder -> holder.id().toString()))
                .toList();
    }
}
