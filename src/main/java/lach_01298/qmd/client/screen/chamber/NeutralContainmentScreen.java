/*
 * Lays out the neutral containment screen with two opposing input beams, three tanks, power, an
 * internal-temperature gauge and two progress bars. Its inventory art is part of the panel
 * texture, and no title is drawn.
 */
package lach_01298.qmd.client.screen.chamber;

import lach_01298.qmd.block.menu.chamber.NeutralContainmentMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class NeutralContainmentScreen extends AbstractChamberScreen<NeutralContainmentMenu> {
    public NeutralContainmentScreen(NeutralContainmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "neutral_containment_controller");
    }

    @Override
    public ScreenRectangle recipeArea() { return new ScreenRectangle(60, 33, 70, 6); }

    @Override
    protected void addMachineWidgets() {
        particle(true, 0, 27, 28);
        particle(true, 1, 131, 28);
        tank(0, 15, 8, 4, 74);
        tank(1, 21, 66, 4, 16);
        // The 32×32 tank sits between the two progress bars, which span x 60–70 and 104–114.
        tank(2, 71, 20, 32, 32);
        power(160, 8, 6, 74, 176);
        // Passing false selects the internal temperature, so this gauge is full at 400 K.
        heat(8, 8, 4, 74, 182, false);
        // Channel 0 fills left to right, while channel 1 is mirrored by the base class and fills
        // right to left, so both bars grow toward the central tank.
        progress(60, 33, 10, 6, 206, 0, 0);
        progress(104, 33, 10, 6, 206, 6, 1);
    }

    @Override
    protected void renderConnections(GuiGraphics graphics) {
        connection(graphics, true, 0, 44, 33, 190, 0, 16, 6);
        connection(graphics, true, 1, 114, 33, 190, 6, 16, 6);
    }

    @Override
    protected ScreenRectangle statusBounds() { return new ScreenRectangle(8, 80, 140, 10); }

    @Override
    protected int clearX() { return 130; }

    @Override
    protected int clearY() { return 59; }

    /**
     * Skips the separate inventory blit, so the panel texture must cover the inventory area
     * itself.
     */
    @Override
    protected boolean embeddedInventory() { return true; }

    /**
     * An empty override suppresses the title entirely.
     */
    @Override
    protected void renderTitle(GuiGraphics graphics) {}
}
