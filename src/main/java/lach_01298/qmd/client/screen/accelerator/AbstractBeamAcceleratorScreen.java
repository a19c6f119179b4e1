/*
 * Lays out the screen that every beam accelerator controller and part shares. The constructor
 * fixes the panel texture, the screen size and the row where the inventory strip starts.
 * addMachineWidgets places the gauges, three particle readouts, the coolant output tank, the clear
 * button and the controls at fixed offsets. renderInventory draws the inventory background
 * wherever the menu reports its slots.
 */
package lach_01298.qmd.client.screen.accelerator;

import lach_01298.qmd.block.menu.accelerator.AbstractAcceleratorMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.recipe.accelerator.AcceleratorRecipeKind;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Shared screen of the beam accelerators (linear, ring, decelerator, diverter, splitter) and of
 * their parts: the controller gauges, the input beam and the two output beams, the coolant output,
 * clear and the control row, over the player inventory at the menu's position.
 */
public abstract class AbstractBeamAcceleratorScreen<M extends AbstractAcceleratorMenu> extends AbstractAcceleratorScreen<M> {

    protected AbstractBeamAcceleratorScreen(M menu, Inventory inventory, Component title) {
        // The menus put the inventory at (18, 115): 196 wide, and the control row below it starts
        // at row 198. The panel texture covers the rows above the inventory strip.
        super(menu, inventory, title, "accelerator_controller", 196, 219, 109);
    }

    @Override
    public AcceleratorRecipeKind recipeKind() {
        // Links the screen's recipe area to the cooling recipes.
        return AcceleratorRecipeKind.COOLING;
    }

    @Override
    public ScreenRectangle recipeArea() {
        // A 68 × 16 area at (64, 40), between the input beam at x 44 and the output beams at x
        // 136.
        return new ScreenRectangle(64, 40, 68, 16);
    }

    @Override
    protected void addMachineWidgets() {
        controllerGauges(88, 124, 8, 4, 74, 196, 15, 200, 22);
        // Beam 0 is the input on the left; beams 1 and 2 are the outputs on the right, the second
        // used by diverters and splitters.
        instrument(new MachineWidget.Particle(leftPos + 44, topPos + 40, () -> beam(0)));
        instrument(new MachineWidget.Particle(leftPos + 136, topPos + 26, () -> beam(1)));
        instrument(new MachineWidget.Particle(leftPos + 136, topPos + 54, () -> beam(2)));
        // Placed against the right edge: with the screen 196 px wide, the tank sits at x 184 and
        // the clear button below it at x 172.
        tank("coolantOutput", this.imageWidth - 12, 8, 4, 74);
        clearMaterial(this.imageWidth - 24, 84);
        controls();
    }

    @Override
    protected void renderInventory(GuiGraphics graphics) {
        // The inventory strip of the source texture (88 rows from v 78) starts 6 px above the
        // slots and 8 px left of them.
        graphics.blit(SOURCE, leftPos + menu.inventoryX() - 8, topPos + menu.inventoryY() - 6, 0, 78, 176, 88);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Draws only the title, so the player inventory's label is never shown.
        line(graphics, this.title, 40, 6, 124, 0x404040);
    }
}
