/*
 * JEI category for accelerator source recipes, using the basic ion source block as its icon and
 * the ion_source panel. The item input sits above the fluid input at the left of the panel. Its
 * detail text is a rate line and the basic and laser source multipliers.
 */
package lach_01298.qmd.compat.jei.category.accelerator;

import java.util.List;

import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.QMDAcceleratorJei;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.recipe.accelerator.AcceleratorSourceRecipe;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public final class AcceleratorSourceCategory extends AbstractAcceleratorCategory<AcceleratorSourceRecipe> {

    public AcceleratorSourceCategory(IGuiHelper gui) {
        super(
                gui,
                QMDAcceleratorJei.SOURCE,
                "accelerator_source",
                "accelerator_ion_source_basic",
                JeiPanel.of("jei/ion_source", 7, 3, 72, 37)
        );
    }

    /**
     * The item input values match the inherited defaults, and the fluid input sits 17 pixels below
     * the item slot.
     */
    @Override protected int itemInputX()  { return 2; }
    @Override protected int itemInputY()  { return 2; }
    @Override protected int fluidInputX()  { return 2; }
    @Override protected int fluidInputY()  { return 19; }

    @Override
    protected List<FormattedText> details(AcceleratorSourceRecipe recipe) {

        // Multipliers come from MachineViewerStats.client() each time the details are built, so
        // they follow the current client values.
        MachineViewerStats stats = MachineViewerStats.client();

        return List.of(
                Component.translatable("jei.qmd.accelerator.source_rate"),
                Component.translatable("jei.qmd.accelerator.source_multiplier", stats.basicSourceMultiplier(), stats.laserSourceMultiplier())
        );
    }
}
