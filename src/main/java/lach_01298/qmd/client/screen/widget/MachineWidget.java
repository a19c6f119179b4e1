package lach_01298.qmd.client.screen.widget;

import java.util.List;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import lach_01298.qmd.particle.ParticleStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Shared machine-instrument widgets. Each is an {@link AbstractButton} built from a tooltip supplier, whose lines become its message and
 * tooltip, and an action that runs on press.
 */
public abstract class MachineWidget extends AbstractButton {
  private final Supplier<List<Component>> information;
  private final Runnable action;

  protected MachineWidget(int x, int y, int width, int height, Supplier<List<Component>> information, Runnable action) {
    super(x, y, width, height, Component.empty());
    this.information = information;
    this.action = action;
  }

  @Override
  public void onPress() {
    action.run();
  }

  @Override
  protected final void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    // The supplier is read every frame, so the message and tooltip follow live machine state.
    // Lines are joined with newlines, so [A, B] becomes "A\nB".
    var lines = information.get();
    var message = Component.empty();
    for (var i = 0; i < lines.size(); i++) {
      if (i > 0) message.append("\n");
      message.append(lines.get(i));
    }
    // Comparing first means a new Tooltip is built only when the text changes, not on every frame.
    if (!message.equals(getMessage())) {
      setMessage(message);
      setTooltip(Tooltip.create(message));
    }
    drawContents(graphics);
    // Focus outline for keyboard navigation.
    if (isFocused()) graphics.renderOutline(getX() - 1, getY() - 1, this.width + 2, this.height + 2, 0xFFFFFFFF);
  }

  /**
   * The {@link #information} lines form the message, so the default button narration suffices.
   */
  @Override
  protected void updateWidgetNarration(NarrationElementOutput output) {
    this.defaultButtonNarrationText(output);
  }

  /**
   * Draws the widget's own content.
   */
  protected abstract void drawContents(GuiGraphics graphics);

  /**
   * A scaling text readout: the first of its {@code lines} drawn fitted to width in {@code color}. Its lines also feed the shared tooltip
   * (all lines, newline-joined).
   */
  public static final class Readout extends MachineWidget {
    private final Supplier<List<Component>> lines;
    private final IntSupplier color;

    public Readout(int x, int y, int width, int height, Supplier<List<Component>> lines, IntSupplier color) {
      super(x, y, width, height, lines, () -> {});
      this.lines = lines;
      this.color = color;
    }

    @Override
    protected void drawContents(GuiGraphics graphics) {
      var font = Minecraft.getInstance().font;
      // getFirst throws on an empty list, so the supplier must always return at least one line.
      var line = this.lines.get().getFirst();
      // This only shrinks text, never enlarges it. A 40-wide widget with 80-wide text gets 0.5,
      // and a 100-wide one stays at 1. The max(1) keeps an empty line from dividing by zero.
      var scale = Math.min(1.0F, (float) this.width / Math.max(1, font.width(line)));
      // Pushing and popping keeps the translate and scale from leaking into later draws.
      graphics.pose().pushPose();
      graphics.pose().translate(this.getX(), this.getY(), 0.0F);
      graphics.pose().scale(scale, scale, 1.0F);
      graphics.drawString(font, line, 0, 0, this.color.getAsInt(), false);
      graphics.pose().popPose();
    }
  }

  /**
   * A clickable fluid tank: draws the fluid's still texture up to its fill level, shows a fluid-level tooltip, and runs its action on click.
   */
  public static final class Fluid extends MachineWidget {
    private final Supplier<FluidStack> fluid;
    private final DoubleSupplier capacity;

    /**
     * @param fluid    the tank's stored fluid, rendered and read every frame
     * @param capacity the tank's capacity in mB, for the fill level and the tooltip
     * @param clear    clears the tank — bound to a click
     */
    public Fluid(int x, int y, int width, int height, Supplier<FluidStack> fluid, DoubleSupplier capacity, Runnable clear) {
      super(x, y, width, height, () -> List.of(fluid.get().isEmpty() ? Component.translatable("gui.qmd.chamber.empty") : fluid.get().getHoverName(),
          Component.literal(fluid.get().getAmount() + " / " + (long) capacity.getAsDouble() + " mB"), Component.translatable("gui.qmd.clear_tank")), clear);
      this.fluid = fluid;
      this.capacity = capacity;
    }

    /**
     * The tank's current stored fluid.
     */
    public FluidStack fluid() {
      return this.fluid.get();
    }

    @Override
    protected void drawContents(GuiGraphics graphics) {
      var stack = this.fluid.get();
      // An empty tank draws nothing, and the tooltip shows the empty label instead of a fluid
      // name.
      if (stack.isEmpty()) return;
      var extensions = IClientFluidTypeExtensions.of(stack.getFluid());
      var sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(extensions.getStillTexture(stack));
      var tint = extensions.getTintColor(stack);
      // The ceil gives any non-empty tank at least one pixel. A 60-high tank holding 250 of 1000
      // mB fills 15 pixels, and at 1 mB it fills 1. A capacity of 0 makes the ratio infinite,
      // which clamps to a full tank.
      var filled = (int) Math.ceil(this.height * Math.clamp(stack.getAmount() / this.capacity.getAsDouble(), 0.0, 1.0));
      // The scissor cuts the whole-tile drawing below down to the filled band at the bottom.
      graphics.enableScissor(this.getX(), this.getY() + this.height - filled, this.getX() + this.width, this.getY() + this.height);
      // The tint's alpha byte is dropped, so only its RGB colours the sprite.
      graphics.setColor((tint >> 16 & 0xFF) / 255.0F, (tint >> 8 & 0xFF) / 255.0F, (tint & 0xFF) / 255.0F, 1.0F);
      for (var x = 0; x < this.width; x += 16)
        for (var y = 0; y < filled; y += 16) graphics.blit(this.getX() + x, this.getY() + this.height - y - 16, 0, 16, 16, sprite);
      // Colour and scissor must be reset here, or every later draw on the screen would be tinted
      // and clipped.
      graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      graphics.disableScissor();
    }
  }

  /**
   * A particle slot: the particle's 16×16 icon drawn at the slot origin and the particle-stack tooltip (name, amount, mean energy, focus).
   * Reads the live stack each frame and does nothing on press.
   */
  public static final class Particle extends MachineWidget {
    private final Supplier<ParticleStack> particle;

    /**
     * @param particle the slot's stored stack, rendered and read every frame
     */
    public Particle(int x, int y, Supplier<ParticleStack> particle) {
      super(x, y, 16, 16, () -> {
        var stack = particle.get();
        // A null stack means an empty slot. The explicit type argument lets both branches unify as
        // List<Component>.
        return stack == null ? List.<Component>of(Component.translatable("gui.qmd.particlestack.empty"))
          : List.of(Component.translatable(stack.getParticle().getUnlocalizedName()),
            Component.translatable("gui.qmd.particlestack.amount", stack.getAmount() + " pu"),
            Component.translatable("gui.qmd.particlestack.mean_energy", stack.getMeanEnergy() + " keV"),
            Component.translatable("gui.qmd.particlestack.focus", stack.getFocus()));
      }, () -> {});
      this.particle = particle;
    }

    /**
     * The slot's current stored stack (may be {@code null}).
     */
    public ParticleStack stack() {
      return this.particle.get();
    }

    @Override
    protected void drawContents(GuiGraphics graphics) {
      var stack = this.particle.get();
      if (stack != null) graphics.blit(stack.getParticle().getTexture(), this.getX(), this.getY(), 0.0F, 0.0F, 16, 16, 16, 16);
    }
  }

  /**
   * A GUI gauge: draws the {@code texture} region at {@code (u, v)} cropped to the filled fraction, anchored at the bottom (vertical) or left
   * (horizontal), and shows its {@code information} as a tooltip. {@link #fromTop} / {@link #fromRight} anchor the fill at the other end.
   */
  public static final class Gauge extends MachineWidget {
    private final ResourceLocation texture;
    private final int u;
    private final int v;
    private final DoubleSupplier fraction;
    private final boolean vertical;
    private boolean fromTop;
    private boolean fromRight;

    public Gauge(int x, int y, int width, int height, ResourceLocation texture, int u, int v, boolean vertical, DoubleSupplier fraction,
                 Supplier<List<Component>> information) {
      super(x, y, width, height, information, () -> {});
      this.texture = texture;
      this.u = u;
      this.v = v;
      this.vertical = vertical;
      this.fraction = fraction;
    }

    /**
     * Anchors a vertical fill at the top instead of the bottom.
     */
    public Gauge fromTop() {
      // This is read only when the gauge is vertical, and should be called before the widget is
      // first drawn.
      this.fromTop = true;
      return this;
    }

    /**
     * Anchors a horizontal fill at the right instead of the left.
     */
    public Gauge fromRight() {
      // This is read only when the gauge is horizontal.
      this.fromRight = true;
      return this;
    }

    @Override
    protected void drawContents(GuiGraphics graphics) {
      var fraction = Math.clamp(this.fraction.getAsDouble(), 0.0, 1.0);
      // Rounding means a fraction below half a pixel's worth draws nothing.
      var filled = (int) Math.round((this.vertical ? this.height : this.width) * fraction);
      // The texture origin moves by the same offset as the screen position, so the drawn part is
      // the matching part of the texture. A height of 52 at fraction 0.25 gives filled 13, drawn
      // at y+39 from texture rows v+39 to v+51.
      var y = this.vertical && !this.fromTop ? this.height - filled : 0;
      var x = !this.vertical && this.fromRight ? this.width - filled : 0;
      // Skip the blit when nothing is filled.
      if (filled > 0)
        graphics.blit(this.texture, this.getX() + x, this.getY() + y, this.u + x, this.v + y, this.vertical ? this.width : filled,
          this.vertical ? filled : this.height);
    }
  }
}
