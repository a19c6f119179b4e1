/*
 * Offers the creative particle source's current beam particle to JEI when the mouse is over its 16
 * by 16 display.
 */
package lach_01298.qmd.compat.jei;

import java.util.Optional;

import lach_01298.qmd.client.screen.CreativeParticleSourceScreen;
import lach_01298.qmd.compat.jei.ingredient.ParticleType;
import lach_01298.qmd.particle.ParticleStack;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.runtime.IClickableIngredient;

/** Exposes the source's beam particle as a JEI ingredient when hovered. */
public final class ParticleSourceGuiHandler
    implements IGuiContainerHandler<CreativeParticleSourceScreen> {
    @Override
    public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
        IClickableIngredientFactory factory, CreativeParticleSourceScreen screen,
        double mouseX, double mouseY
    ) {
        int x = screen.getGuiLeft() + 134;
        int y = screen.getGuiTop() + 43;
        // The box starts at (134, 43) from the GUI origin, and its right and bottom edges are
        // exclusive, so only x 134 to 149 and y 43 to 58 count.
        if (mouseX < x || mouseX >= x + 16 || mouseY < y || mouseY >= y + 16) return Optional.empty();
        ParticleStack stack = screen.getMenu().getBeam().toStack();
        // A beam that gives no stack, or an empty one, offers nothing.
        if (stack == null || stack.isEmpty()) return Optional.empty();
        return factory.createBuilder(ParticleType.PARTICLE, stack).buildWithArea(x, y, 16, 16);
    }
}
