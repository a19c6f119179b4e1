/*
 * Maps the mouse position over OreLeacherScreen to one of three fluid tanks on the block entity
 * behind the menu. It offers that tank's fluid to JEI as a clickable ingredient.
 */
package lach_01298.qmd.compat.jei;

import java.util.Optional;

import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.client.screen.OreLeacherScreen;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.runtime.IClickableIngredient;

import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Exposes the fluid in each of the Ore Leacher's three tank areas as a JEI ingredient
 * under the mouse.
 */
public final class OreLeacherGuiHandler implements IGuiContainerHandler<OreLeacherScreen> {
    @Override
    public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
        IClickableIngredientFactory factory, OreLeacherScreen screen, double mouseX, double mouseY
    ) {
        // The block entity is reached through slot 0's container. If that container is not an
        // OreLeacherBlockEntity there is no tank data, and nothing is offered.
        if (!(screen.getMenu().getSlot(0).container
            instanceof OreLeacherBlockEntity leacher)) return Optional.empty();
        int tanks = 3;
        int tankY = screen.getGuiTop() + 42;
        for (int tank = 0; tank < tanks; tank++) {
            // Tanks are 16 wide and 20 apart, so their left edges sit at 36, 56 and 76 from the
            // GUI left. For example, tank 2 spans x 76 to 91.
            int x = screen.getGuiLeft() + 36 + 20 * tank;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= tankY && mouseY < tankY + 16) {
                FluidStack fluid = leacher.getTanks().get(tank).getFluid();
                // The tank areas don't overlap, so an empty hovered tank ends the search at once.
                if (fluid.isEmpty()) return Optional.empty();
                return factory.createBuilder(NeoForgeTypes.FLUID_STACK, fluid.copy())
                    .buildWithArea(x, tankY, 16, 16);
            }
        }
        return Optional.empty();
    }
}
