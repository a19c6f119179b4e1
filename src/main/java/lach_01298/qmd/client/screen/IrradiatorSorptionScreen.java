/*
 * Side configuration screen opened over an irradiator screen: a grid of six faces by three slots
 * of buttons, plus an output mode button. Each click is sent as a numbered action through the
 * parent's action method. The screen holds no menu of its own, so it reads the parent's menu for
 * button labels and slot items and relabels every tick. Closing goes back to the parent, and the
 * screen shuts itself once the player's open container is no longer that menu.
 */
package lach_01298.qmd.client.screen;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class IrradiatorSorptionScreen extends Screen {
  private final IrradiatorScreen parent;
  private static final ResourceLocation TEXTURE =
      ResourceLocation.parse("qmd:textures/gui/irradiator.png");
  /**
   * Indexed by face ordinal, then by slot, the same way the action numbers are built.
   */
  private final Button[][] sorptions = new Button[6][3];
  private Button output;

  public IrradiatorSorptionScreen(IrradiatorScreen parent) {
    super(Component.translatable("gui.qmd.irradiator.side_config"));
    this.parent = parent;
  }

  @Override
  protected void init() {
    // Centers a 176 by 226 panel; render computes the same origin so drawn labels line up with the
    // buttons.
    int left = (width - 176) / 2;
    int top = (height - 226) / 2;
    for (Direction face : Direction.values()) {
      for (int slot = 0; slot < 3; slot++) {
        // Sorption actions start at 10, three per face.
        int action = 10 + face.ordinal() * 3 + slot;
        sorptions[face.ordinal()][slot] = addRenderableWidget(Button.builder(
                Component.empty(), button -> parent.action(action))
            .bounds(left + 31 + slot * 47, top + 60 + face.ordinal() * 21, 45, 20)
            .tooltip(Tooltip.create(Component.translatable(
                "gui.qmd.irradiator.face." + face.getName()).append(" · ")
                .append(Component.translatable("gui.qmd.irradiator.slot." + slot))))
            .build());
      }
    }
    // Output mode uses action 1, outside the 10 to 27 range of the sorption buttons.
    output = addRenderableWidget(Button.builder(Component.empty(), button -> parent.action(1))
        .bounds(left + 2, top + 188, 172, 20).build());
    addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
        .bounds(left + 38, top + 210, 100, 20).build());
    refreshLabels();
  }

  /**
   * Labels come from the menu's current state, so a click shows its result once the server syncs
   * the state back and the next tick relabels.
   */
  private void refreshLabels() {
    for (Direction face : Direction.values()) {
      for (int slot = 0; slot < 3; slot++) {
        sorptions[face.ordinal()][slot].setMessage(Component.translatable(
            "gui.qmd.irradiator.sorption." + parent.getMenu()
                .sorption(face, slot).name().toLowerCase(Locale.ROOT)));
      }
    }
    output.setMessage(Component.translatable("gui.qmd.irradiator.output_mode",
        Component.translatable("gui.qmd.irradiator.output."
            + parent.getMenu().outputMode().name()
            .toLowerCase(Locale.ROOT))));
  }

  @Override
  public void tick() {
    // Close entirely once the underlying container is no longer open.
    if (minecraft.player == null || minecraft.player.containerMenu != parent.getMenu()) {
      // Goes to no screen rather than to the parent, since the parent's menu is no longer the open
      // one.
      minecraft.setScreen(null);
      return;
    }
    refreshLabels();
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    // The background is drawn here by hand instead of through super.render, which keeps the order
    // texture, then labels, then widgets.
    renderBackground(graphics, mouseX, mouseY, partialTick);
    int left = (width - 176) / 2;
    int top = (height - 226) / 2;
    graphics.blit(TEXTURE, left, top, 0, 0, 176, 166);
    graphics.drawCenteredString(font, title, width / 2, top + 5, 0x404040);
    for (int slot = 0; slot < 3; slot++) {
      graphics.drawCenteredString(font, Component.translatable("gui.qmd.irradiator.slot." + slot),
          left + 53 + slot * 47, top + 47, 0x404040);
    }
    for (int slot = 0; slot < 3; slot++) {
      // Item icons are 16 pixels wide at 45 + 47*slot, so their centers at 53 + 47*slot line up
      // with the slot headers above.
      graphics.renderItem(parent.getMenu().getSlot(slot).getItem(),
          left + 45 + slot * 47, top + 24);
    }
    for (Direction face : Direction.values()) {
      // Face names are cut to 26 pixels so they end before the button column, which starts at x
      // 31.
      graphics.drawString(font, font.plainSubstrByWidth(Component.translatable(
              "gui.qmd.irradiator.face." + face.getName()).getString(), 26),
          left + 3, top + 66 + face.ordinal() * 21, 0x404040);
    }
    // Drawn last so the buttons draw over the texture and labels; super.render would draw the
    // background over them again.
    for (var renderable : renderables) renderable.render(graphics, mouseX, mouseY, partialTick);
  }

  @Override
  public void onClose() {
    minecraft.setScreen(parent);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }
}
