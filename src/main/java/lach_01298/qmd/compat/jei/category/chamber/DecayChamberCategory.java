/*
 * Shows decay chamber recipes with one particle input on the left and up to three particle
 * products in a column to its right. The details box starts at y 78.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import lach_01298.qmd.compat.jei.ChamberJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.DecayChamberRecipe;

import mezz.jei.api.helpers.IGuiHelper;

public final class DecayChamberCategory extends AbstractChamberCategory<DecayChamberRecipe> {
    public DecayChamberCategory(IGuiHelper gui) {
        super(gui, ChamberKind.DECAY_CHAMBER, ChamberJei.DECAY_CHAMBER,
                ChamberPart.DECAY_CONTROLLER, JeiPanel.of("jei/decay_chamber", 0, 0, 150, 100), 78);
    }

    @Override
    protected java.util.List<Point> particleInputs() {
        return java.util.List.of(new Point(49, 31));
    }

    @Override
    protected java.util.List<Point> particleOutputs() {
        // The products share x 82 and are spaced 23 pixels apart, in the order of the recipe's
        // output list.
        return java.util.List.of(new Point(82, 8), new Point(82, 31), new Point(82, 54));
    }
}
