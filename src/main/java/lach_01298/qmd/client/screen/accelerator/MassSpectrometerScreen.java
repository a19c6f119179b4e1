/*
 * Mass spectrometer controller screen: on a 176 by 223 screen it draws the top 201 rows of its
 * texture and builds the controller gauges, a shift-click clear button, five process fluid tanks,
 * a progress gauge, a coolant output tank and the control buttons.
 */
package lach_01298.qmd.client.screen.accelerator;

import java.util.List;

import lach_01298.qmd.block.menu.accelerator.MassSpectrometerMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.recipe.accelerator.AcceleratorRecipeKind;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class MassSpectrometerScreen
    extends AbstractAcceleratorScreen<MassSpectrometerMenu> {

  public MassSpectrometerScreen(MassSpectrometerMenu menu, Inventory inventory,
      Component title) {
    super(menu, inventory, title, "mass_spectrometer_controller", 176, 223, 201);
  }

  @Override
  public AcceleratorRecipeKind recipeKind() {
    return AcceleratorRecipeKind.SPECTROMETER;
  }

  @Override
  public ScreenRectangle recipeArea() {
    return new ScreenRectangle(40, 51, 85, 40);
  }

  @Override
  protected void addMachineWidgets() {
    controllerGauges(107, 124, 13, 4, 92, 176, 15, 180, 22);
    clearMaterial(30, 80);
    // Tank 0 sits alone at x 46 and tanks 1 to 4 step by 19 from x 82, giving 82, 101, 120 and
    // 139; their shift-click ids are 12 to 16.
    for (int i = 0; i < 5; i++) {
      tank("processFluid" + i, i == 0 ? 46 : 82 + (i - 1) * 19, 33, 16, 16);
    }
    // Progress is work over recipe work, with a divisor of at least 1, so no recipe shows 0 rather
    // than failing.
    instrument(new MachineWidget.Gauge(leftPos + 52, topPos + 51, 101, 55, texture, 0, 201, false, () -> state.getDouble("work") / Math.max(1.0D, state.getDouble("recipeWork")), () -> List.of(value(state.getDouble("work") + " / " + state.getDouble("recipeWork") + " pu"))));
    // The coolant output tank hugs the right edge at x 166, matching the gauges' y and size.
    tank("coolantOutput", this.imageWidth - 10, 13, 4, 92);
    controls();
  }

  @Override
  protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    line(graphics, this.title, 40, 6, 124, 0x404040);
  }
}
