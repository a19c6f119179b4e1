// Stand-in for JEI's IRecipeManager (only passed to categories).
package mezz.jei.api.recipe;

public interface IRecipeManager {}
