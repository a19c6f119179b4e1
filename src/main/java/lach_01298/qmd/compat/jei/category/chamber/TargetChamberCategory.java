/*
 * Shows target chamber recipes, where a particle beam strikes an item or fluid target and up to
 * three particle products leave it, alongside item and fluid results. Inputs sit at x 43 and
 * outputs at x 84, each with the item above the fluid. The required beam amount is scaled by a
 * client-side percentage, and the progress arrow is cut from the controller texture.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import lach_01298.qmd.compat.jei.ChamberJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.TargetChamberRecipe;

import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;

public final class TargetChamberCategory extends AbstractChamberCategory<TargetChamberRecipe> {
    public TargetChamberCategory(IGuiHelper gui) {
        super(gui, ChamberKind.TARGET_CHAMBER, ChamberJei.TARGET_CHAMBER,
                ChamberPart.TARGET_CONTROLLER, JeiPanel.of("jei/target_chamber", 0, 0, 150, 115), 88);
    }

    @Override
    protected java.util.List<Point> particleInputs() {
        return java.util.List.of(new Point(8, 34));
    }

    @Override
    protected java.util.List<Point> particleOutputs() {
        return java.util.List.of(new Point(76, 3), new Point(119, 34), new Point(76, 66));
    }

    @Override
    protected java.util.List<Point> itemInputs() {
        return java.util.List.of(new Point(43, 26));
    }

    @Override
    protected java.util.List<Point> itemOutputs() {
        return java.util.List.of(new Point(84, 26));
    }

    @Override
    protected java.util.List<Point> fluidInputs() {
        return java.util.List.of(new Point(43, 43));
    }

    @Override
    protected java.util.List<Point> fluidOutputs() {
        return java.util.List.of(new Point(84, 43));
    }

    @Override
    protected int workScale() {
        // The percentage is read from client viewer stats on each call, so every particle input in
        // setRecipe uses the current value.
        return MachineViewerStats.client().targetChamberScale();
    }

    @Override
    protected void addAnimations(IRecipeExtrasBuilder builder, TargetChamberRecipe recipe) {
        // A second panel over the controller texture is built here only to supply the progress
        // sprite. The offset() addition keeps the arrow aligned with the centred chamber panel.
        JeiPanel.of("target_chamber_controller", 0, 0, 176, 200)
                .progress(gui, builder, 182, 0, 21, 12, offset() + 61, 36, 80);
    }
}
