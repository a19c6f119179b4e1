/*
 * JEI category for accelerator cooling recipes. The constructor passes the shared base class the
 * category key, name, icon block and a 90 × 26 panel cut from the top-left of its texture. The
 * overrides place the fluid slots on that panel, and details adds two translated lines with the
 * recipe's heat and temperature.
 */
package lach_01298.qmd.compat.jei.category.accelerator;

import java.util.List;

import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.QMDAcceleratorJei;
import lach_01298.qmd.recipe.accelerator.AcceleratorCoolingRecipe;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/**
 * Accelerator cooling category: coolant in on the left, heated coolant out on the right. Its icon
 * is the water cooler.
 */
public final class AcceleratorCoolingCategory extends AbstractAcceleratorCategory<AcceleratorCoolingRecipe> {

    public AcceleratorCoolingCategory(IGuiHelper gui) {
        super(
                gui,
                QMDAcceleratorJei.COOLING,
                "accelerator_cooling",
                "accelerator_cooler_water",
                JeiPanel.of("jei/accelerator_cooling", 0, 0, 90, 26)
        );
    }

    /** Same slots as the vacuum chamber heating page, which shares this panel. */
    @Override protected int fluidInputX()  { return 9; }
    @Override protected int fluidInputY()  { return 5; }
    /**
     * Every output index shares this x, so all outputs are stacked in the same column.
     */
    @Override protected int fluidOutputX(int index) { return 65; }
    @Override protected int fluidOutputY() { return 1; }
    /**
     * A 24 px output slot at y 1 ends at row 25, inside the panel's 26 rows.
     */
    @Override protected int fluidOutputSize() { return 24; }

    @Override
    protected List<FormattedText> details(AcceleratorCoolingRecipe recipe) {
        // Heat removed per mB of coolant and the temperature the coolant keeps the accelerator at.
        return List.of(
                Component.translatable("jei.qmd.accelerator.cooling_heat", recipe.heat()),
                Component.translatable("jei.qmd.accelerator.cooling_temperature", recipe.temperature())
        );
    }
}
