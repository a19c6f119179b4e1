/*
 * Builds the liquefier controller's screen from widgets whose suppliers read the menu's latest
 * state payload each time they draw, so the screen itself holds no copied values. The four tank
 * gauges take their amounts from that state, but their capacities from the controller block entity
 * in the client's level. Clearing sends button id 0 to the server, and only while shift is held.
 * Numbers are shown with one decimal place, and efficiencies as whole percentages.
 */
package lach_01298.qmd.client.screen;

import java.util.List;
import java.util.Locale;

import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.block.menu.LiquefierMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;
import lach_01298.qmd.network.LiquefierStatePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen of the liquefier controller: its four tanks, and readouts of the state the menu last
 * received (size, energy, rates, efficiencies).
 */
public final class LiquefierScreen extends AbstractContainerScreen<LiquefierMenu> {
  private static final ResourceLocation TEXTURE =
      ResourceLocation.parse("qmd:textures/gui/liquefier_controller.png");
  private static final String LABEL = "gui.qmd.liquefier.";

  public LiquefierScreen(LiquefierMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    // These dimensions match the region that renderBg copies from the texture.
    imageWidth = 176;
    imageHeight = 116;
  }

  @Override
  protected void init() {
    super.init();
    // Tanks in State order: gas in, liquid out, coolant in, coolant out, below the gas and coolant
    // lines that JEI's click strips cover. Only a shift-click clears; the menu's one action empties every tank.
    int[] x = {8, 28, 132, 152};
    for (int i = 0; i < 4; i++) {
      // The loop variable cannot be captured by the lambdas, so each widget captures its own copy
      // of the index.
      int tank = i;
      addRenderableWidget(new MachineWidget.Fluid(leftPos + x[i], topPos + 49, 16, 60,
          () -> menu.state().tanks().get(tank), () -> capacity(tank), () -> {
            if (hasShiftDown()) action(0);
          }));
    }
    // The status readout turns green while the liquefier is active and red while it is idle; every
    // other readout is grey.
    addRenderableWidget(new MachineWidget.Readout(leftPos + 48, topPos + 15, 80, 10, () -> {
      LiquefierStatePayload.State s = menu.state();
      return List.of(Component.translatable(LABEL + (s.active() ? "active" : "idle")),
          Component.translatable(LABEL + "size", s.x(), s.y(), s.z()),
          Component.translatable(LABEL + "parts", s.compressors(), s.nozzles()));
    }, () -> menu.state().active() ? 0x207020 : 0xA03020));
    // The readout rows sit 12 px apart, from y 25 to 73, all in the same 80 px column at x 48.
    readout(49, s -> List.of(Component.literal(s.energy() + " / " + s.capacity() + " FE"),
        Component.literal(number(s.power()) + " FE/t")));
    readout(25, s -> List.of(Component.literal(number(s.gasIn()) + " → " + number(s.liquidOut()) + " mB/t")));
    readout(37, s -> List.of(Component.literal(number(s.coolantIn()) + " → " + number(s.coolantOut()) + " mB/t")));
    readout(61, s -> List.of(Component.translatable(LABEL + "pressure", number(s.pressure())),
        Component.translatable(LABEL + "efficiency", percent(s.energyEfficiency()), percent(s.heatEfficiency()), percent(s.pressureEfficiency()))));
    readout(73, s -> List.of(Component.literal(number(s.heat()) + " H/t"), Component.literal(number(s.tempDiff()) + " K")));
    addRenderableWidget(Button.builder(Component.literal("×"), button -> {
      // Only a shift-click clears, as on the other machines.
      if (hasShiftDown()) action(0);
    }).bounds(leftPos + 79, topPos + 86, 18, 18).tooltip(Tooltip.create(Component.translatable("gui.qmd.clear_material"))).build());
  }

  private void readout(int y, java.util.function.Function<LiquefierStatePayload.State, List<Component>> lines) {
    addRenderableWidget(new MachineWidget.Readout(leftPos + 48, topPos + y, 80, 10, () -> lines.apply(menu.state()), () -> 0x404040));
  }

  /**
   * Tank capacities come from the client's controller: the gas tanks are sized when its
   * multiblock forms, the shell tanks by the render payload. At least 1.
   */
  private double capacity(int tank) {
    // Returns 1 when the block at the menu's position is not a liquefier controller, or when the
    // controller's multiblock has not formed, so gauges never divide by zero. Indices 0 and 1 map
    // to gas tanks and 2 and 3 to shell tanks, so tank 3 reads shellTanks.get(1).
    LiquefierLogic logic = minecraft.level.getBlockEntity(menu.getBlockPos()) instanceof LiquefierControllerBlockEntity controller
        ? controller.liquefier() : null;
    if (logic == null) return 1;
    return Math.max(1, tank < 2 ? logic.gasTanks.get(tank).getCapacity() : logic.multiblock.shellTanks.get(tank - 2).getCapacity());
  }

  private void action(int id) {
    // Sends the click to the server, where the menu handles the id; this screen only ever sends 0.
    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
  }

  private static String number(double value) {
    // Locale.ROOT keeps a point as the decimal separator in every client language, so 12.34 is
    // shown as "12.3".
    return String.format(Locale.ROOT, "%.1f", value);
  }

  private static String percent(double value) {
    // Rounds to a whole percent, so 0.456 is shown as "46%".
    return Math.round(value * 100) + "%";
  }

  @Override
  protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
  }

  /**
   * Only the title; the menu has no inventory slots.
   */
  @Override
  protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    graphics.drawString(font, title, 8, 6, 0x404040, false);
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick);
    // Tooltips are drawn after super.render so they appear on top of the widgets.
    renderTooltip(graphics, mouseX, mouseY);
  }
}
