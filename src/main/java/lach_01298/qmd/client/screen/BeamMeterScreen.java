/*
 * Shows a read-only summary of the beam meter reading held by the menu, with a title, a particle
 * icon and seven text rows. init builds the widgets for the current layout and fills them. Each
 * container tick calls refresh again, so the rows follow the latest reading. refresh blanks every
 * row and then writes only the rows that the reading's kind uses. formatSi, decimal and distance
 * turn the raw numbers into Root-locale text.
 */
package lach_01298.qmd.client.screen;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.item.player.BeamMeterReading;
import lach_01298.qmd.menu.BeamMeterMenu;
import lach_01298.qmd.particle.ParticleBeam;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class BeamMeterScreen extends AbstractContainerScreen<BeamMeterMenu> {
  private static final ResourceLocation TEXTURE =
      ResourceLocation.parse("qmd:textures/gui/liquefier_controller.png");
  /**
   * One widget per row that refresh can write; index 6 is reserved for the beamline length.
   */
  private final StringWidget[] lines = new StringWidget[7];

  public BeamMeterScreen(BeamMeterMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    imageWidth = 176;
    // Rows sit at 20 + 11*i, so the last one spans 86 to 96, inside the 100 pixel tall panel.
    imageHeight = 100;
  }

  @Override
  protected void init() {
    super.init();
    addRenderableWidget(
        new StringWidget(leftPos + 8, topPos + 6, 140, 10, title, font).alignLeft());
    // The supplier builds a stack from the current reading each time it is called, or gives null
    // when the reading has no beam.
    addRenderableWidget(new MachineWidget.Particle(leftPos + 153, topPos + 5, () -> {
      var reading = menu.reading();
      return reading.hasBeam()
          ? new ParticleBeam(
                  reading.particleName(),
                  reading.amount(),
                  reading.meanEnergy(),
                  reading.focus())
              .toStack()
          : null;
    }));
    // Rows start 20 pixels below the top and are 11 pixels apart; each holds empty text until
    // refresh fills it.
    for (int i = 0; i < lines.length; i++) {
      lines[i] = addRenderableWidget(
          new StringWidget(
                  leftPos + 8, topPos + 20 + 11 * i, 160, 10, Component.empty(), font)
              .alignLeft());
    }
    refresh();
  }

  /**
   * Every row gets the same dark grey color and a tooltip with its own text, so the text can also
   * be read by hovering.
   */
  private void line(int index, Component value) {
    lines[index].setMessage(value);
    lines[index].setColor(0x404040);
    lines[index].setTooltip(Tooltip.create(value));
  }

  private void refresh() {
    // Blanking first matters: without it, rows written for an earlier kind, such as focus from a
    // beam reading, would stay on screen after the reading became a port or empty.
    for (int i = 0; i < lines.length; i++) line(i, Component.empty());
    BeamMeterReading r = menu.reading();
    switch (r.kind()) {
      case EMPTY -> line(0, Component.translatable("gui.qmd.particlestack.empty"));
      case ACCELERATOR_PORT -> {
        line(0, Component.translatable("gui.qmd.beam_meter.accelerator_port"));
        line(1, Component.translatable("gui.qmd.beam_meter.port_mode",
            Component.translatable("gui.qmd.beam_meter.mode."
                + r.portMode().name().toLowerCase(Locale.ROOT))));
      }
      case CHAMBER_PORT -> {
        line(0, Component.translatable("gui.qmd.beam_meter.chamber_port"));
        line(1, Component.translatable("gui.qmd.beam_meter.output_channel", r.outputChannel()));
      }
      case BEAM -> {
        line(0, Component.translatable("qmd.particle." + r.particleName() + ".name"));
        line(1, Component.translatable(
            "gui.qmd.particlestack.amount", formatSi(r.amount(), "pu")));
        // Mean energy is stored in keV; shown in eV with an SI prefix.
        line(2, Component.translatable("gui.qmd.particlestack.mean_energy",
            formatSi(r.meanEnergy() * 1000d, "eV")));
        line(3, Component.translatable("gui.qmd.particlestack.focus",
            decimal(r.focus(), 4)));
        line(4, Component.translatable("gui.qmd.particlestack.focus_loss",
            decimal(r.focusLossPerBlock(), 4)));
        line(5, Component.translatable("gui.qmd.particlestack.travel_distance",
            distance(r.travelDistance())));
      }
    }
    // The beamline length row is independent of the reading's kind, but zero or a negative length
    // leaves row 6 blank.
    if (r.beamlineLength() > 0) {
      line(6, Component.translatable(
          "gui.qmd.beam_meter.beamline_length", r.beamlineLength()));
    }
  }

  @Override
  protected void containerTick() {
    super.containerTick();
    refresh();
  }

  @Override
  protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
  }

  /**
   * Left empty so the default title and inventory labels are not drawn, since the title is already
   * a widget.
   */
  @Override
  protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick);
    // Draws the tooltip of a hovered slot's item, if any, on top of the widgets.
    renderTooltip(graphics, mouseX, mouseY);
  }

  /**
   * Infinity of either sign prints as Infinity and NaN as Unavailable; anything else keeps at most
   * one decimal, e.g. 12.345 gives 12.3.
   */
  private static String distance(double value) {
    if (Double.isInfinite(value)) return "Infinity";
    if (Double.isNaN(value)) return "Unavailable";
    return decimal(value, 1);
  }

  /**
   * Any places value other than 1 gives up to four decimals; trailing zeros are dropped and the
   * Root locale keeps a dot separator, e.g. 3.0 prints as 3.
   */
  private static String decimal(double value, int places) {
    DecimalFormat format = new DecimalFormat(
        places == 1 ? "#.#" : "#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
    return format.format(value);
  }

  /** Formats a value with a metric prefix (k, M, G, ...) and up to three significant digits. */
  private static String formatSi(double value, String unit) {
    // Positive infinity keeps the unit, while NaN and negative infinity both print Unavailable.
    if (!Double.isFinite(value)) return value > 0 ? "Infinity " + unit : "Unavailable";
    if (value == 0) return "0 " + unit;
    String[] prefixes = {"", "k", "M", "G", "T", "P", "E", "Z", "Y", "R", "Q"};
    // The prefix index is floor(log10 |value| / 3), clamped to the table, so values below 1 get no
    // prefix. Example: 1234567 eV gives log10 about 6.09, divided by 3 about 2.03, floor 2, so
    // prefix M and a scaled value of 1.234567.
    int exponent = Math.clamp(
        (int) Math.floor(Math.log10(Math.abs(value)) / 3), 0, prefixes.length - 1);
    double scaled = value / Math.pow(1000, exponent);
    // Fewer decimals as the integer part grows keeps about three significant digits: 1.234567 uses
    // pattern 0.00 and prints 1.23 MeV, 45.67 prints 45.7, and 0.5 prints 0.50.
    int places = Math.abs(scaled) >= 100 ? 0 : Math.abs(scaled) >= 10 ? 1 : 2;
    String pattern = places == 0 ? "#" : places == 1 ? "#.0" : "0.00";
    DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
    return format.format(scaled) + ' ' + prefixes[exponent] + unit;
  }
}
