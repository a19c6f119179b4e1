/*
 * Lays out the nucleosynthesis chamber screen with one input beam, eight tanks, power, two
 * temperature gauges and one large progress bar. The narrow tanks and gauges form columns at both
 * edges, and the title is drawn between them.
 */
package lach_01298.qmd.client.screen.chamber;

import lach_01298.qmd.block.menu.chamber.NucleosynthesisChamberMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class NucleosynthesisChamberScreen extends AbstractChamberScreen<NucleosynthesisChamberMenu> {
    public NucleosynthesisChamberScreen(NucleosynthesisChamberMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "nucleosynthesis_chamber_controller");
    }

    @Override
    public ScreenRectangle recipeArea() { return new ScreenRectangle(71, 24, 40, 28); }

    @Override
    protected void addMachineWidgets() {
        particle(true, 0, 32, 30);
        // Tanks 0–3 are the thin edge columns and tanks 4–7 are the 16×16 tanks flanking the
        // progress area; clicks send ids 2–9, or 11–18 with shift.
        tank(0, 22, 8, 4, 74);
        tank(1, 28, 67, 4, 15);
        tank(2, 163, 8, 4, 74);
        tank(3, 168, 67, 4, 15);
        tank(4, 54, 18, 16, 16);
        tank(5, 54, 42, 16, 16);
        tank(6, 134, 18, 16, 16);
        tank(7, 134, 42, 16, 16);
        power(8, 8, 4, 74, 176);
        // Both heat gauges share the art at u 180; false reads internal temperature (full at 400
        // K) and true reads casing temperature (full at 2693 K).
        heat(15, 8, 4, 74, 180, false);
        heat(156, 8, 4, 74, 180, true);
        progress(71, 24, 40, 28, 188, 2, 0);
    }

    @Override
    protected void renderConnections(GuiGraphics graphics) {
        // A 59×2 strip connects the input beam to the progress area.
        connection(graphics, true, 0, 49, 37, 188, 0, 59, 2);
    }

    @Override protected int clearY() { return 90; }
    /**
     * Starts the title at x 32, after the left column that ends at 32, and limits it to 120 px so
     * it ends at 152, before the right heat gauge at 156.
     */
    @Override protected void renderTitle(GuiGraphics graphics) { drawTitle(graphics, 32, 120); }
}
