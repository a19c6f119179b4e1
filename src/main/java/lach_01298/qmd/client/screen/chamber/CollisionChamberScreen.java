/*
 * Lays out the collision chamber screen with two input beams entering from the sides and four
 * output beams in a 2×2 grid, plus a power gauge. It has no tanks or progress bar, so the status
 * line moves down to y 100 and the clear button to y 108.
 */
package lach_01298.qmd.client.screen.chamber;

import lach_01298.qmd.block.menu.chamber.CollisionChamberMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class CollisionChamberScreen extends AbstractChamberScreen<CollisionChamberMenu> {
    public CollisionChamberScreen(CollisionChamberMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "collision_chamber_controller");
    }

    @Override
    public ScreenRectangle recipeArea() { return new ScreenRectangle(68, 37, 40, 16); }

    @Override
    protected void addMachineWidgets() {
        particle(true, 0, 46, 45);
        particle(true, 1, 114, 45);
        for (int i = 0; i < 4; i++) {
            // Even indices go in the left column (x 49) and odd ones in the right column (x 111);
            // indices 0–1 are in the top row (y 14) and 2–3 in the bottom row (y 76), so output 3
            // sits at (111, 76).
            particle(false, i, i % 2 == 0 ? 49 : 111, i < 2 ? 14 : 76);
        }
        power(161, 13, 6, 74, 176);
    }

    @Override
    protected void renderConnections(GuiGraphics graphics) {
        // The two input strips come from different u offsets (182 and 216) because they point in
        // opposite directions.
        connection(graphics, true, 0, 63, 50, 182, 19, 16, 6);
        connection(graphics, true, 1, 97, 50, 216, 19, 16, 6);
        for (int i = 0; i < 4; i++) {
            // The output overlays are 21×21 corner pieces chosen with the same parity and row
            // tests as the particle slots, so each overlay lines up with its output.
            connection(graphics, false, i, i % 2 == 0 ? 66 : 89, i < 2 ? 31 : 54,
                    i % 2 == 0 ? 185 : 208, i < 2 ? 0 : 23, 21, 21);
        }
    }

    @Override
    protected ScreenRectangle statusBounds() { return new ScreenRectangle(8, 100, 140, 10); }

    @Override
    protected int clearY() { return 108; }
}
