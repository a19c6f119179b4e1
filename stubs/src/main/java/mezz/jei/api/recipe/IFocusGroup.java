// Stand-in for JEI's IFocusGroup (only passed to categories).
package mezz.jei.api.recipe;

public interface IFocusGroup {}
