/*
 * Defines the JEI category for vacuum chamber heating recipes. It hands the chamber kind, JEI key,
 * heater vent part, a panel region and a further constant to the shared chamber base class. It
 * then places one fluid input slot and one fluid output slot, and adds one translated detail line
 * to each recipe.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import java.util.List;

import lach_01298.qmd.compat.jei.ChamberJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.VacuumChamberHeatingRecipe;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public final class VacuumChamberHeatingCategory extends AbstractChamberCategory<VacuumChamberHeatingRecipe> {
    public VacuumChamberHeatingCategory(IGuiHelper gui) {
        super(gui,ChamberKind.VACUUM_CHAMBER_HEATING,ChamberJei.VACUUM_CHAMBER_HEATING,
                ChamberPart.HEATER_VENT,JeiPanel.of("jei/accelerator_cooling",0,0,90,26),30);
    }

    @Override protected List<Point> fluidInputs() { return List.of(new Point(9,5)); }
    @Override protected List<Point> fluidOutputs() { return List.of(new Point(65,1)); }
    /**
     * Size depends only on direction and ignores the index, so every input slot would share 16 and
     * every output 24.
     */
    @Override protected int fluidSize(boolean input,int index) { return input ? 16 : 24; }

    @Override
    protected void addRecipeDetails(List<FormattedText> lines,
                                    VacuumChamberHeatingRecipe recipe) {
        lines.add(Component.translatable(
                "jei.qmd.chamber.cryogenic"));
    }
}
