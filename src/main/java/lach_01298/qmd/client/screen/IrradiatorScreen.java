/*
 * Container screen for an irradiator, with its texture, two progress gauges, a button that opens
 * IrradiatorSorptionScreen and a redstone toggle. Buttons send numbered actions to the server
 * through action, which the side screen also calls. Progress, speed, redstone state and slot
 * contents are read from the menu each frame for the gauges, the indicator strip and the hover
 * tooltips.
 */
package lach_01298.qmd.client.screen;

import java.util.List;

import lach_01298.qmd.block.menu.IrradiatorMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.item.ParticleReservoirItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class IrradiatorScreen extends AbstractContainerScreen<IrradiatorMenu> {
  private static final ResourceLocation TEXTURE =
      ResourceLocation.parse("qmd:textures/gui/irradiator.png");

  public IrradiatorScreen(IrradiatorMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    this.imageWidth = 176;
    this.imageHeight = 166;
    this.inventoryLabelY = 72;
  }

  @Override
  protected void init() {
    super.init();
    // Both gauges read the same value: the menu's progress scaled to 10,000, then divided by
    // 10,000 into a fraction in steps of 1/10,000. For example, 2500 becomes 0.25. The gauges
    // differ only in size, texture region and orientation settings.
    addRenderableWidget(new MachineWidget.Gauge(
        leftPos + 62, topPos + 57, 52, 10, TEXTURE, 176, 0, false,
        () -> menu.progressScaled(10_000) / 10_000D,
        () -> List.of(Component.translatable("gui.qmd.irradiator.progress",
            menu.progressPercent(), menu.speed()))));
    addRenderableWidget(new MachineWidget.Gauge(
        leftPos + 68, topPos + 38, 40, 19, TEXTURE, 176, 10, true,
        () -> menu.progressScaled(10_000) / 10_000D,
        () -> List.of(Component.translatable("gui.qmd.irradiator.progress",
            menu.progressPercent(), menu.speed()))).fromTop());
    // Passes this screen as the parent, so the side screen can reuse action and return here when
    // it closes.
    addRenderableWidget(Button.builder(Component.literal("⚙"),
            button -> minecraft.setScreen(new IrradiatorSorptionScreen(this)))
        .bounds(leftPos + 6, topPos + 40, 18, 18)
        .tooltip(Tooltip.create(Component.translatable("gui.qmd.irradiator.side_config")))
        .build());
    // Action 0 toggles redstone control.
    addRenderableWidget(Button.builder(Component.literal("R"), button -> action(0))
        .bounds(leftPos + 6, topPos + 60, 18, 18).build());
  }

  /**
   * Sends the number as a menu button click for the open container; nothing is sent while the
   * client has no game mode.
   */
  public void action(int action) {
    if (minecraft != null && minecraft.gameMode != null) {
      minecraft.gameMode.handleInventoryButtonClick(menu.containerId, action);
    }
  }

  @Override
  protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    // A 16 by 2 strip just under the R button, which ends at y 78; it is red while redstone
    // control is on and grey otherwise.
    graphics.fill(leftPos + 7, topPos + 78, leftPos + 23, topPos + 80,
        menu.redstoneControl() ? 0xFFFF5555 : 0xFF555555);
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick);
    // Slot item tooltips are drawn first; the chain below then adds at most one more tooltip, and
    // the first hover region that matches wins.
    renderTooltip(graphics, mouseX, mouseY);
    if (isHovering(6, 40, 18, 18, mouseX, mouseY)) {
      graphics.renderTooltip(font, Component.translatable("gui.qmd.irradiator.side_config"),
          mouseX, mouseY);
    } else if (isHovering(6, 60, 18, 18, mouseX, mouseY)) {
      graphics.renderTooltip(font, Component.translatable("gui.qmd.irradiator.redstone",
          Component.translatable(menu.redstoneControl() ? "options.on" : "options.off")),
          mouseX, mouseY);
    } else if (isHovering(62, 38, 52, 29, mouseX, mouseY)) {
      // The box at 62,38 spans both gauges, from y 38 down to 67, where the lower gauge ends.
      graphics.renderTooltip(font, Component.translatable("gui.qmd.irradiator.progress",
          menu.progressPercent(), menu.speed()), mouseX, mouseY);
    } else if (isHovering(79, 20, 18, 18, mouseX, mouseY)) {
      // Shows the stored amount and capacity of the item in slot 1; the capacity falls back to 0
      // when that item is not a particle reservoir.
      graphics.renderTooltip(font, Component.translatable("tooltip.qmd.particle_reservoir",
          ParticleReservoirItem.stored(menu.getSlot(1).getItem()),
          menu.getSlot(1).getItem().getItem() instanceof ParticleReservoirItem item
              ? item.capacity() : 0), mouseX, mouseY);
    }
  }
}
