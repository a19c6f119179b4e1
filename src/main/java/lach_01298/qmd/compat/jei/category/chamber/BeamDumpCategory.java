/*
 * Shows beam dump recipes with one particle input on the left and one fluid output on the right of
 * a panel taken from the controller texture. The details box starts at y 44, and a progress
 * animation is added among the extras.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import lach_01298.qmd.compat.jei.ChamberJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.BeamDumpRecipe;
import lach_01298.qmd.recipe.chamber.ChamberKind;

import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;

public final class BeamDumpCategory extends AbstractChamberCategory<BeamDumpRecipe> {
    public BeamDumpCategory(IGuiHelper gui) {
        super(gui, ChamberKind.BEAM_DUMP, ChamberJei.BEAM_DUMP,
                ChamberPart.BEAM_DUMP_CONTROLLER, JeiPanel.of("beam_dump_controller", 18, 20, 82, 40), 44);
    }

    @Override
    protected java.util.List<Point> particleInputs() {
        return java.util.List.of(new Point(19, 17));
    }

    @Override
    protected java.util.List<Point> fluidOutputs() {
        return java.util.List.of(new Point(63, 17));
    }

    @Override
    protected void addAnimations(IRecipeExtrasBuilder builder, BeamDumpRecipe recipe) {
        // The x position adds offset() so the animation stays aligned with the centred panel and
        // its slots.
        panel.progress(gui, builder, 143, 6, 23, 14, offset() + 36, 18, 80);
    }
}
