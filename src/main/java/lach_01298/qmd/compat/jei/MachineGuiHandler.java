/*
 * Lets JEI look up ingredients on any container screen built from MachineWidgets. The supplied
 * function pulls the widget list from the screen, and the handler turns the first hovered widget
 * holding a fluid or particle into a clickable ingredient that covers that widget's bounds.
 */
package lach_01298.qmd.compat.jei;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.compat.jei.ingredient.ParticleType;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/**
 * Resolves the fluid or particle widget under the mouse to a JEI ingredient, using the
 * screen's own widget list.
 */
public class MachineGuiHandler<S extends AbstractContainerScreen<?>>
    implements IGuiContainerHandler<S> {

    /**
     * Applied afresh on each lookup rather than cached, so the handler holds no screen state of
     * its own.
     */
    private final Function<S, List<MachineWidget>> instruments;

    public MachineGuiHandler(Function<S, List<MachineWidget>> instruments) {
        this.instruments = instruments;
    }

    @Override
    public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
        IClickableIngredientFactory factory, S screen, double mouseX, double mouseY) {
        for (MachineWidget w : instruments.apply(screen)) {
            // A hovered widget that holds nothing does not end the search, so a later overlapping
            // widget can still match.
            if (!w.isMouseOver(mouseX, mouseY)) continue;
            if (w instanceof MachineWidget.Fluid f && !f.fluid().isEmpty()) {
                // The fluid is copied so JEI gets its own stack rather than the widget's.
                return factory.createBuilder(NeoForgeTypes.FLUID_STACK, f.fluid().copy())
                    .buildWithArea(w.getX(), w.getY(), w.getWidth(), w.getHeight());
            }
            if (w instanceof MachineWidget.Particle p && p.stack() != null) {
                return factory.createBuilder(ParticleType.PARTICLE, p.stack())
                    .buildWithArea(w.getX(), w.getY(), w.getWidth(), w.getHeight());
            }
        }
        return Optional.empty();
    }
}
