/*
 * Lets a player edit a creative particle source's beam in four text fields (particle name, amount,
 * mean energy and focus), with Set and Clear buttons that send a beam to the server. Every edit
 * runs validateInput, which parses the fields through inputBeam and enables Set only when parsing
 * succeeds. It also keeps the error message that renderLabels and render show. submit validates
 * again before sending, so pressing Enter cannot send input that the button would refuse. The icon
 * next to the buttons shows the menu's current beam, not the typed one.
 */
package lach_01298.qmd.client.screen;

import lach_01298.qmd.block.menu.CreativeParticleSourceMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.network.ConfigureParticleSourcePayload;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.Particles;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class CreativeParticleSourceScreen
    extends AbstractContainerScreen<CreativeParticleSourceMenu> {
  private static final ResourceLocation TEXTURE =
      ResourceLocation.parse("qmd:textures/gui/creative_particle_source.png");
  private static final String LABEL = "gui.qmd.container.creative_particle_source.";
  /**
   * These widgets are kept between layouts, so typed text survives a new init.
   */
  private final EditBox[] fields = new EditBox[4];
  private Button setButton;
  /**
   * Null while every field parses; otherwise it holds the translated message for the first field
   * that fails, and renderLabels and render read it.
   */
  private Component validationError;

  public CreativeParticleSourceScreen(
      CreativeParticleSourceMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    imageWidth = 176;
    imageHeight = 115;
  }

  @Override
  protected void init() {
    // Keep typed values across re-initialisation (e.g. window resize).
    String[] values;
    // On the first init no field exists yet, so the text comes from the menu's beam; later inits
    // copy the typed text before the loop replaces the widgets.
    if (fields[0] == null) {
      ParticleBeam beam = menu.getBeam();
      values = new String[] {beam.particleName(), Integer.toString(beam.amount()),
          Long.toString(beam.meanEnergy()), Double.toString(beam.focus())};
    } else {
      values = new String[] {fields[0].getValue(), fields[1].getValue(),
          fields[2].getValue(), fields[3].getValue()};
    }
    super.init();
    addRenderableWidget(new MachineWidget.Particle(
        leftPos + 134,
        topPos + 43,
        () -> menu.getBeam().toStack()));
    String[] labels = {"particle_name", "particle_amount", "particle_energy", "particle_focus"};
    // 10 and 19 are the digit counts of the largest int and long, the types that amount and energy
    // are parsed into.
    int[] limits = {64, 10, 19, 24};
    for (int index = 0; index < fields.length; index++) {
      EditBox field = new EditBox(
          font, leftPos + 10, topPos + 25 + 25 * index, 100, 10,
          Component.translatable(LABEL + labels[index]));
      field.setMaxLength(limits[index]);
      field.setValue(values[index]);
      // The setValue call above already fires this responder, which is why validateInput has to
      // cope with widgets that are not yet built.
      field.setResponder(value -> validateInput());
      fields[index] = addRenderableWidget(field);
    }
    setButton = addRenderableWidget(Button.builder(
            Component.translatable(LABEL + "set"),
            button -> submit())
        .bounds(leftPos + 118, topPos + 16, 50, 20)
        .build());
    addRenderableWidget(Button.builder(
            Component.translatable(LABEL + "clear"),
            button -> {
              // Clear sends the empty beam at once and then resets the fields; each setValue runs
              // the responder, so Set is judged again against the reset text.
              send(ParticleBeam.EMPTY);
              fields[0].setValue("");
              fields[1].setValue("0");
              fields[2].setValue("0");
              fields[3].setValue("0");
            })
        .bounds(leftPos + 118, topPos + 68, 50, 20)
        .build());
    setInitialFocus(fields[0]);
    // Runs once all fields and the Set button exist, fixing the button state that the earlier
    // responder calls skipped.
    validateInput();
  }

  /**
   * Fields are checked in the order name, amount, energy, focus, and the first failure sets the
   * error key. For example, an amount of -5 or 3000000000 (beyond int) gives invalid_amount even
   * when the focus is also bad.
   */
  private ParticleBeam inputBeam() {
    String name = fields[0].getValue().trim();
    Particle particle = Particles.getParticleFromName(name);
    if (particle == null) throw new InvalidInput("invalid_particle");
    int amount;
    try {
      amount = Integer.parseInt(fields[1].getValue().trim());
      // A negative value is rethrown as a parse error, so it shares that field's error key.
      if (amount < 0) throw new NumberFormatException();
    } catch (NumberFormatException exception) {
      throw new InvalidInput("invalid_amount");
    }
    long energy;
    try {
      energy = Long.parseLong(fields[2].getValue().trim());
      if (energy < 0) throw new NumberFormatException();
    } catch (NumberFormatException exception) {
      throw new InvalidInput("invalid_energy");
    }
    double focus;
    try {
      focus = Double.parseDouble(fields[3].getValue().trim());
      // Double.parseDouble accepts NaN and Infinity, so the value is checked here for being finite
      // as well as for its sign.
      if (!Double.isFinite(focus) || focus < 0) throw new NumberFormatException();
    } catch (NumberFormatException exception) {
      throw new InvalidInput("invalid_focus");
    }
    // The beam stores the name reported by the looked-up particle rather than the typed, trimmed
    // text.
    return new ParticleBeam(particle.getName(), amount, energy, focus);
  }

  /**
   * The parsed beam is thrown away here; the outcome lives only in validationError and in the Set
   * button's active flag and tooltip.
   */
  private void validateInput() {
    // Responders fire while the widgets are still being created.
    if (setButton == null || fields[3] == null) return;
    try {
      inputBeam();
      validationError = null;
      setButton.active = true;
      setButton.setTooltip(null);
    } catch (InvalidInput exception) {
      validationError = Component.translatable(LABEL + exception.key);
      setButton.active = false;
      setButton.setTooltip(Tooltip.create(validationError));
    }
  }

  private void submit() {
    // Enter reaches this method without going through the button, so validation runs again and the
    // active flag acts as the gate; inputBeam then parses a second time to build the payload.
    validateInput();
    if (setButton.active) send(inputBeam());
  }

  private void send(ParticleBeam beam) {
    // The payload names the open container and the block position along with the beam.
    PacketDistributor.sendToServer(new ConfigureParticleSourcePayload(
        menu.containerId, menu.getBlockPos(), beam));
  }

  @Override
  public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    // Enter / keypad Enter submit; other keys except Escape and Tab go to the focused field.
    if (keyCode == 257 || keyCode == 335) {
      submit();
      return true;
    }
    // Keys go straight to the focused field and are consumed, so typing never reaches the
    // container screen's own handling, where the inventory key closes the screen; Escape and Tab
    // still reach super.
    if (getFocused() instanceof EditBox field
        && keyCode != 256 && keyCode != 258) {
      field.keyPressed(keyCode, scanCode, modifiers);
      return true;
    }
    return super.keyPressed(keyCode, scanCode, modifiers);
  }

  @Override
  protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
  }

  @Override
  protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    graphics.pose().pushPose();
    // The title only ever shrinks, to fit 164 pixels; e.g. a 205 pixel title gets a scale of 0.8.
    // Math.max prevents division by zero for an empty title.
    float titleScale = Math.min(1.0F, 164.0F / Math.max(1, font.width(title)));
    graphics.pose().translate(imageWidth / 2.0F, 4.0F, 0.0F);
    graphics.pose().scale(titleScale, titleScale, 1.0F);
    // After the translate to the panel's center, drawing at minus half the width centers the title
    // at any scale.
    graphics.drawString(font, title, -font.width(title) / 2, 0, 0x404040, false);
    graphics.pose().popPose();
    String[] labels = {"particle_name", "particle_amount", "particle_energy", "particle_focus"};
    for (int index = 0; index < labels.length; index++) {
      Component text = Component.translatable(LABEL + labels[index]);
      // Each label sits 10 pixels above its field (15 versus 25 + 25*index) and shrinks to fit the
      // field's 100 pixel width.
      float scale = Math.min(1.0F, 100.0F / Math.max(1, font.width(text)));
      graphics.pose().pushPose();
      graphics.pose().translate(10.0F, 15 + 25 * index, 0.0F);
      graphics.pose().scale(scale, scale, 1.0F);
      graphics.drawString(font, text, 0, 0, 0x404040, false);
      graphics.pose().popPose();
    }
    // Only a generic notice goes under the Clear button; the specific message appears as the hover
    // tooltip in render.
    if (validationError != null) {
      graphics.drawWordWrap(
          font, Component.translatable(LABEL + "invalid_input"), 118, 92, 50, 0xA00000);
    }
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick);
    // The 50 by 20 box at 118,92 is relative to the panel and covers the notice drawn by
    // renderLabels.
    if (validationError != null && isHovering(118, 92, 50, 20, mouseX, mouseY)) {
      graphics.renderTooltip(font, validationError, mouseX, mouseY);
    }
  }

  /**
   * Carries only the key suffix of the failed field; inputBeam throws it and validateInput turns
   * it into a message.
   */
  private static final class InvalidInput extends IllegalArgumentException {
    private final String key;

    private InvalidInput(String key) {
      this.key = key;
    }
  }
}
