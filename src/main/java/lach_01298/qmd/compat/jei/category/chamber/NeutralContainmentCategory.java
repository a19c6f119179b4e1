/*
 * JEI page for neutral containment recipes. It places two particle inputs and one large fluid
 * output on a 134 × 38 panel cut from the controller screen's texture, and adds two gauges
 * flanking the output. Positions are relative to the panel; offset() shifts the gauges by whatever
 * the base class adds.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import lach_01298.qmd.compat.jei.ChamberJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.NeutralContainmentRecipe;

import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;

/**
 * Neutral containment page: the two particle inputs either side of the central 32×32 store, cut
 * from the controller screen's texture.
 */
public final class NeutralContainmentCategory extends AbstractChamberCategory<NeutralContainmentRecipe> {
    public NeutralContainmentCategory(IGuiHelper gui) {
        // Details start at y 42, giving a category height of 98.
        super(gui, ChamberKind.NEUTRAL_CONTAINMENT, ChamberJei.NEUTRAL_CONTAINMENT,
                ChamberPart.CONTAINMENT_CONTROLLER, JeiPanel.of("neutral_containment_controller", 20, 18, 134, 38), 42);
    }

    @Override
    protected java.util.List<Point> particleInputs() {
        // The inputs sit at x 7 and x 111, near the two ends of the 134 px panel.
        return java.util.List.of(new Point(7, 10), new Point(111, 10));
    }

    @Override
    protected java.util.List<Point> fluidOutputs() {
        // x 51 centres a 32 px store on the 134 px panel: (134 − 32) / 2 = 51.
        return java.util.List.of(new Point(51, 2));
    }

    @Override
    protected int fluidSize(boolean input, int index) {
        // The output is the screen's 32×32 central store.
        return input ? 16 : 32;
    }

    @Override
    protected void addAnimations(IRecipeExtrasBuilder builder, NeutralContainmentRecipe recipe) {
        // The two gauges at both ends of the screen's recipe area.
        panel.progress(gui, builder, 206, 0, 10, 6, offset() + 40, 15, 80);
        panel.progress(gui, builder, 206, 6, 10, 6, offset() + 84, 15, 80);
    }
}
