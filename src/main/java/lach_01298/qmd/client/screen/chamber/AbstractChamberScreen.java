/*
 * Builds the shared client screen for chamber controllers. A subclass supplies its texture name,
 * lays out machine widgets in addMachineWidgets and draws beam overlays in renderConnections; this
 * class then adds the status readout, toggle, optional rotate and clear buttons around them. Every
 * widget reads menu.controller() through suppliers each time it renders, so the values shown are
 * live rather than captured at init. Clicks reach the container as numeric button ids through
 * action.
 */
package lach_01298.qmd.client.screen.chamber;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.block.menu.chamber.AbstractChamberMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.particle.ParticleBeam;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractChamberScreen<M extends AbstractChamberMenu> extends AbstractContainerScreen<M> {
    /**
     * Shared player-inventory artwork; one region of it is drawn under the panel unless
     * embeddedInventory() is true.
     */
    private static final ResourceLocation INVENTORY = ResourceLocation.parse("qmd:textures/gui/accelerator_source.png");
    private final ResourceLocation texture;
    /**
     * Holds only widgets registered through instrument, so the plain buttons added in init are not
     * in it.
     */
    private final List<MachineWidget> instruments = new ArrayList<>();

    protected AbstractChamberScreen(M menu, Inventory inventory, Component title, String texture) {
        super(menu, inventory, title);
        // A name such as "beam_dump_controller" resolves to
        // qmd:textures/gui/beam_dump_controller.png.
        this.texture = ResourceLocation.parse("qmd:textures/gui/" + texture + ".png");
        imageWidth = 176;
        // The inventory area takes 104 px below the menu's inventoryY, so with inventoryY 84 the
        // image is 188 px tall.
        imageHeight = menu.inventoryY() + 104;
        inventoryLabelX = 8;
        inventoryLabelY = menu.inventoryY() - 12;
    }

    /**
     * Gives callers an unmodifiable snapshot, so they cannot change the list the screen tracks.
     */
    public final List<MachineWidget> instruments() {
        return List.copyOf(instruments);
    }

    /**
     * Registers the widget both as an instrument and as a renderable, then returns it so callers
     * can keep the typed reference.
     */
    protected final <W extends MachineWidget> W instrument(W widget) {
        instruments.add(widget);
        return addRenderableWidget(widget);
    }

    protected static Component text(String value) {
        return Component.literal(value);
    }

    /**
     * When the controller has a vacuum, work and required come from that channel's counters;
     * otherwise the controller's single counters are used and channel is ignored. Efficiency is a
     * fraction, so 0.874 shows as 87%.
     */
    private List<Component> progressInfo(int channel) {
        AbstractChamberBlockEntity c = menu.controller();
        long work = c.vacuum() == null ? c.work() : c.vacuum().work(channel);
        long required = c.vacuum() == null ? c.requiredWork() : c.vacuum().required(channel);
        return List.of(text(work + " / " + required + " pu"), text(Math.round(c.efficiency * 100.0) + "%"), c.validationError());
    }

    public abstract ScreenRectangle recipeArea();
    protected abstract void addMachineWidgets();
    protected abstract void renderConnections(GuiGraphics graphics);
    /**
     * Default layout hooks that subclasses override to move the status line, clear button and
     * panel.
     */
    protected ScreenRectangle statusBounds() { return new ScreenRectangle(8, 94, 140, 10); }
    protected int clearX() { return 150; }
    protected int clearY() { return 85; }
    protected int backgroundX() { return 0; }
    protected int backgroundWidth() { return 176; }
    protected boolean embeddedInventory() { return false; }

    @Override
    protected final void init() {
        super.init();
        // init can run again, for example on resize, so the list is emptied first to avoid keeping
        // stale widgets.
        instruments.clear();
        // Subclass instruments are added before the status readout, so they come first in
        // instruments().
        addMachineWidgets();
        // The control row sits 21 px above the bottom of the image and holds 20-px-tall buttons.
        int controls = topPos + imageHeight - 21;
        ScreenRectangle status = statusBounds();
        instrument(new MachineWidget.Readout(leftPos + status.left(), topPos + status.top(), status.width(), status.height(), () -> {
            AbstractChamberBlockEntity c = menu.controller();
            // Precedence: disassembled beats disabled, and only an assembled, enabled machine
            // shows active or idle.
            Component state = Component.translatable(!c.assembled() ? "gui.qmd.chamber.disassembled"
                    : !c.enabled() ? "gui.qmd.chamber.disabled" : c.active() ? "gui.qmd.chamber.active" : "gui.qmd.chamber.idle");
            return List.of(state, title, c.validationError(), text(c.work() + " / " + c.requiredWork() + " pu"), text(Math.round(c.efficiency * 100.0) + "%"));
        }, () -> menu.controller().active() ? 0x207020 : 0xA03020));
        // Button id 0 toggles the machine; id 1 (rotate) is offered only for kinds with particle
        // outputs.
        addRenderableWidget(Button.builder(Component.translatable("gui.qmd.chamber.toggle"), b -> action(0))
                .bounds(leftPos + 2, controls, 84, 20)
                .tooltip(Tooltip.create(Component.translatable("gui.qmd.chamber.toggle"))).build());
        if (menu.kind().particleOutputs > 0) {
            addRenderableWidget(Button.builder(Component.translatable("gui.qmd.chamber.rotate"), b -> action(1))
                    .bounds(leftPos + 88, controls, 86, 20).build());
        }
        // A plain click does nothing; id 10 is sent only while shift is held.
        addRenderableWidget(Button.builder(Component.literal("×"), button -> { if (hasShiftDown()) action(10); })
                .bounds(leftPos + clearX(), topPos + clearY(), 18, 18)
                .tooltip(Tooltip.create(Component.translatable("gui.qmd.clear_material"))).build());
    }

    protected final void particle(boolean input, int index, int x, int y) {
        instrument(new MachineWidget.Particle(leftPos + x, topPos + y,
                () -> {
                    List<ParticleBeam> beams = input ? menu.controller().inputBeams() : menu.controller().outputBeams();
                    // An index past the end of the current beam list yields null, which the widget
                    // receives in place of a stack.
                    return index < beams.size() ? beams.get(index).toStack() : null;
                }));
    }

    /**
     * A click sends index + 2, or index + 11 with shift held. For example, tank 1 sends 3 or 12,
     * and tanks 0–7 use 2–9 and 11–18, clear of ids 0, 1 and 10.
     */
    protected final void tank(int index, int x, int y, int width, int height) {
        instrument(new MachineWidget.Fluid(leftPos + x, topPos + y, width, height,
                () -> menu.controller().tank(index).getFluid(),
                () -> menu.controller().tank(index).getCapacity(),
                () -> action(hasShiftDown() ? index + 11 : index + 2)));
    }

    /**
     * Fill is energy over capacity, for example 5000 / 20000 = 0.25; Math.max(1, …) keeps a zero
     * capacity from dividing by zero.
     */
    protected final void power(int x, int y, int width, int height, int u) {
        instrument(new MachineWidget.Gauge(leftPos + x, topPos + y, width, height, texture, u, 0, true,
                () -> (double) menu.controller().energy() / Math.max(1, menu.controller().energyCapacity()),
                () -> List.of(text(menu.controller().energy() + " / " + menu.controller().energyCapacity() + " FE"),
                        text(menu.controller().requiredPower + " FE/t"))));
    }

    /**
     * Dereferences vacuum() without a check, so use it only for controllers that have one. Casing
     * fill is (T − 293) / 2400, empty at 293 K and full at 2693 K; internal fill is T / 400, full
     * at 400 K.
     */
    protected final void heat(int x, int y, int width, int height, int u, boolean casing) {
        instrument(new MachineWidget.Gauge(leftPos + x, topPos + y, width, height, texture, u, 0, true,
                () -> casing
                        ? (menu.controller().vacuum().casingTemperature() - 293.0D) / 2400.0D
                        : menu.controller().vacuum().temperature() / 400.0D,
                () -> List.of(
                        text(Math.round(casing
                                ? menu.controller().vacuum().casingTemperature()
                                : menu.controller().vacuum().temperature()) + " K"),
                        text(menu.controller().vacuum().heating() + " H/t; −"
                                + menu.controller().vacuum().casingCooling() + " H/t"))));
    }

    /**
     * Fill is work over required, with Math.max guarding a zero requirement; channel 1 is mirrored
     * with fromRight so that bar fills right to left.
     */
    protected final void progress(int x, int y, int width, int height, int u, int v, int channel) {
        MachineWidget.Gauge gauge = new MachineWidget.Gauge(leftPos + x, topPos + y, width, height, texture, u, v, false,
                () -> menu.controller().vacuum() == null
                        ? (double) menu.controller().work() / Math.max(1, menu.controller().requiredWork())
                        : (double) menu.controller().vacuum().work(channel)
                        / Math.max(1, menu.controller().vacuum().required(channel)),
                () -> progressInfo(channel));
        instrument(channel == 1 ? gauge.fromRight() : gauge);
    }

    protected final void action(int id) {
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    @Override
    protected final void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The panel is drawn at the subclass's x offset and width, and its height comes from the
        // menu.
        graphics.blit(texture, leftPos + backgroundX(), topPos, 0, 0, backgroundWidth(), menu.panelHeight());
        if (!embeddedInventory()) {
            // Copies a 176×88 region starting at v 78, placed 6 px above inventoryY.
            graphics.blit(INVENTORY, leftPos, topPos + menu.inventoryY() - 6, 0, 78, 176, 88);
        }
        // Connections are drawn after the background so they overlay it.
        renderConnections(graphics);
    }

    protected final void connection(GuiGraphics graphics, boolean input, int channel, int x, int y, int u, int v, int width, int height) {
        List<ParticleBeam> beams = input ? menu.controller().inputBeams() : menu.controller().outputBeams();
        // The overlay appears only while a beam exists at that channel and yields a non-null
        // stack.
        if (channel < beams.size() && beams.get(channel).toStack() != null) {
            graphics.blit(texture, leftPos + x, topPos + y, u, v, width, height);
        }
    }

    protected void renderTitle(GuiGraphics graphics) { drawTitle(graphics, 8, 152); }

    protected final void drawTitle(GuiGraphics graphics, int x, int width) {
        // Shrinks the title to fit the width but never enlarges it; for example, a 190-px title in
        // 152 px scales to 0.8. Math.max avoids dividing by zero for an empty title.
        float scale = Math.min(1.0F, width / (float) Math.max(1, font.width(title)));
        // Push and pop keep the translate and scale from affecting anything drawn later.
        graphics.pose().pushPose();
        graphics.pose().translate(x, 3.0F, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, title, 0, 0, 0x404040, false);
        graphics.pose().popPose();
    }

    @Override
    protected final void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Draws only what renderTitle produces, so subclasses control or suppress the label.
        renderTitle(graphics);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after everything else so they sit on top.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
