/*
 * JEI page for nucleosynthesis chamber recipes. It places one particle input, a column of two
 * fluid inputs and a column of two fluid outputs on a 130 × 50 panel cut from the controller
 * screen's texture. A single gauge sits between the two columns, and the recipe's work figure is
 * scaled by a value read from the client stats.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import lach_01298.qmd.compat.jei.ChamberJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.NucleosynthesisChamberRecipe;

import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;

/**
 * Nucleosynthesis page: one particle input, two fluid inputs and two fluid outputs, cut from the
 * controller screen's texture.
 */
public final class NucleosynthesisChamberCategory extends AbstractChamberCategory<NucleosynthesisChamberRecipe> {
    public NucleosynthesisChamberCategory(IGuiHelper gui) {
        // Details start at y 54, giving a category height of 110.
        super(gui, ChamberKind.NUCLEOSYNTHESIS_CHAMBER, ChamberJei.NUCLEOSYNTHESIS_CHAMBER,
                ChamberPart.NUCLEOSYNTHESIS_CONTROLLER, JeiPanel.of("nucleosynthesis_chamber_controller", 26, 14, 130, 50), 54);
    }

    @Override
    protected java.util.List<Point> particleInputs() {
        // y 16 is midway between the two fluid rows at 4 and 28, so the particle input lines up
        // with both.
        return java.util.List.of(new Point(6, 16));
    }

    @Override
    protected java.util.List<Point> fluidInputs() {
        // The two rows are 24 px apart, and the outputs at x 108 repeat the same rows.
        return java.util.List.of(new Point(28, 4), new Point(28, 28));
    }

    @Override
    protected java.util.List<Point> fluidOutputs() {
        return java.util.List.of(new Point(108, 4), new Point(108, 28));
    }

    @Override
    protected int workScale() {
        // Read from the client stats on every setRecipe call, like the target chamber's scale.
        return MachineViewerStats.client().nucleosynthesisScale();
    }

    @Override
    protected void addAnimations(IRecipeExtrasBuilder builder, NucleosynthesisChamberRecipe recipe) {
        // A 40 × 28 gauge cut from texture point (188, 2), drawn from offset + 45 to offset + 85,
        // between the input column at 28 and the output column at 108.
        panel.progress(gui, builder, 188, 2, 40, 28, offset() + 45, 10, 80);
    }
}
