/*
 * Base client screen for the accelerator machine GUIs: it draws the top part of a texture and
 * fills itself with widgets that read from a CompoundTag snapshot taken from the menu. On init the
 * snapshot is taken, the instrument list is cleared, and the subclass's addMachineWidgets builds
 * gauges, tanks and buttons through the helpers here. Each background render replaces the
 * snapshot, and the widget lambdas read the state field rather than a captured copy, so they
 * always show the latest values. Every button and shift-click sends an integer id to the menu
 * through handleInventoryButtonClick.
 */
package lach_01298.qmd.client.screen.accelerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lach_01298.qmd.block.menu.accelerator.AbstractAcceleratorMenu;
import lach_01298.qmd.client.screen.widget.MachineWidget;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.recipe.accelerator.AcceleratorRecipeKind;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;

public abstract class AbstractAcceleratorScreen<M extends AbstractAcceleratorMenu> extends AbstractContainerScreen<M> {
    protected static final ResourceLocation SOURCE = texture("accelerator_source");

    protected final ResourceLocation texture;

    /**
     * Only the top panelHeight pixels of the texture are drawn in renderBg; anything below (for
     * example 201 of 223 for the mass spectrometer) is left to renderInventory.
     */
    private final int panelHeight;
    /**
     * Widgets registered through instrument, kept apart from plain buttons; cleared on every init
     * so a resize does not duplicate them.
     */
    private final List<MachineWidget> instruments = new ArrayList<>();

    /**
     * Starts empty so reads made before the first snapshot get the tag's default values (0, false,
     * empty string) for missing keys.
     */
    protected CompoundTag state = new CompoundTag();

    protected AbstractAcceleratorScreen(M menu, Inventory inventory, Component title, String textureName, int width, int height, int panelHeight) {
        super(menu, inventory, title); texture = texture(textureName);
        imageWidth = width; imageHeight = height; this.panelHeight = panelHeight;
        inventoryLabelX = menu.inventoryX();
        // The inventory label sits 12 pixels above the menu's inventory slot origin.
        inventoryLabelY = menu.inventoryY() - 12;
    }

    public abstract AcceleratorRecipeKind recipeKind();

    public abstract ScreenRectangle recipeArea();

    protected static ResourceLocation texture(String name) {
        return ResourceLocation.parse("qmd:textures/gui/" + name + ".png");
    }

    /**
     * Returns an unmodifiable copy so callers cannot change the registered list.
     */
    public List<MachineWidget> instruments() {
        return List.copyOf(instruments);
    }

    /**
     * Adds the widget both to the instrument list and to the screen's renderables, and returns it
     * for chaining.
     */
    protected final <W extends MachineWidget> W instrument(W widget) { instruments.add(widget); return addRenderableWidget(widget); }

    /**
     * The divisor is at least 1, so a zero or missing capacity gives the raw value instead of
     * dividing by zero; e.g. 250 of 1000 gives 0.25, but 250 of 0 gives 250.0.
     */
    protected final double ratio(String value, String capacity) {
        return (double) state.getLong(value) / Math.max(1L, state.getLong(capacity));
    }

    protected static Component value(String text) {
        return Component.literal(text);
    }

    @Override
    protected final void init() {
        // super.init sets leftPos and topPos, which the widget positions need, and the snapshot is
        // taken before addMachineWidgets so the first draw has data.
        super.init(); instruments.clear(); state = menu.snapshot(); addMachineWidgets();
    }

    protected abstract void addMachineWidgets();

    /**
     * Hook for drawing below the panel; draws nothing by default.
     */
    protected void renderInventory(GuiGraphics graphics) {
    }

    protected final void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Refreshes the snapshot every frame so the widget suppliers read current values.
        state = menu.snapshot();
        graphics.blit(texture, leftPos, topPos, 0, 0, imageWidth, panelHeight);
        renderInventory(graphics);
    }

    /**
     * Places the status readout at x 40, the energy gauge at x 8, the heat gauge at heatX and the
     * coolant input tank at coolantX, all sharing y, width and height; energyX and heatTextureX
     * pick the fill sprites in the texture.
     */
    protected final void controllerGauges(int statusY, int statusWidth, int y, int width, int height, int energyX, int heatX, int heatTextureX, int coolantX) {
        // A negative percentage is shown as "RS" instead of a number; the text is green while
        // operating and red otherwise.
        instrument(new MachineWidget.Readout(leftPos + 40, topPos + statusY, statusWidth, 10,
                () -> List.of(Component.translatable("gui.qmd.container.accelerator.length", state.getInt("beamLength")).append(" · " + (state.getInt("percentage") < 0 ? "RS" : state.getInt("percentage") + "%")),
                        Component.translatable("gui.qmd.container.accelerator.radius", state.getDouble("radius")), value(state.getString("validation")), Component.translatable("gui.qmd.accelerator.error." + state.getInt("error"))),
                () -> state.getBoolean("operating") ? 0x207020 : 0xA03020));

        instrument(new MachineWidget.Gauge(leftPos + 8, topPos + y, width, height, texture, energyX, 0, true,
                () -> ratio("energy", "energyCapacity"),
                () -> List.of(value(state.getLong("energy") + " / " + state.getLong("energyCapacity") + " FE"), value(state.getLong("requiredEnergy") + " FE/t"))));

        instrument(new MachineWidget.Gauge(leftPos + heatX, topPos + y, width, height, texture, heatTextureX, 0, true,
                () -> ratio("heat", "heatCapacity"),
                () -> List.of(value(state.getLong("heat") + " / " + state.getLong("heatCapacity") + " H"),
                        value("+" + state.getLong("rawHeating") + " H/t; −" + state.getLong("cooling") + " H/t"),
                        value(String.format(Locale.ROOT, "%.1f / %.1f K", 400.0D * ratio("heat", "heatCapacity"), state.getDouble("maxTemperature"))))));
        tank("coolantInput", coolantX, y, width, height);
    }

    protected final void controls() {
        // Button row sits 21 pixels above the bottom edge; ids are 0 redstone, 1 minus, 2 plus and
        // 3 reverse.
        int controls = topPos + imageHeight - 21;
        addRenderableWidget(Button.builder(Component.translatable("gui.qmd.accelerator.redstone"), b -> action(0)).bounds(leftPos + 3, controls, 48, 20).tooltip(Tooltip.create(Component.translatable("gui.qmd.accelerator.redstone"))).build());
        addRenderableWidget(Button.builder(value("−"), b -> action(1)).bounds(leftPos + 53, controls, 20, 20).build());
        addRenderableWidget(Button.builder(value("+"), b -> action(2)).bounds(leftPos + 75, controls, 20, 20).build());
        // The reverse button runs from x 97 to 3 pixels short of the right edge, e.g. width 76 for
        // a 176-wide screen.
        addRenderableWidget(Button.builder(Component.translatable("gui.qmd.accelerator.reverse"), b -> action(3)).bounds(leftPos + 97, controls, imageWidth - 100, 20).build());
    }

    protected final void clearMaterial(int x, int y) {
        // A plain click does nothing; id 4 is sent only while shift is held.
        addRenderableWidget(Button.builder(Component.literal("×"), button -> {
            if (hasShiftDown())
                action(4);
        }).bounds(leftPos + x, topPos + y, 18, 18).tooltip(Tooltip.create(Component.translatable("gui.qmd.clear_material"))).build());
    }

    /**
     * Ids are sourceTank 20, coolantInput 10, coolantOutput 11 and processFluidN 12+N, e.g.
     * processFluid3 gives 15; any other key must be "processFluid" plus an integer or the parse
     * throws.
     */
    protected final void tank(String key, int x, int y, int width, int height) {
        // Button id sent to the menu when the tank is shift-clicked to empty it
        int action = key.equals("sourceTank") ? 20 : key.equals("coolantInput") ? 10 : key.equals("coolantOutput") ? 11 : 12 + Integer.parseInt(key.substring("processFluid".length()));
        // Capacity is kept at least 1 so the widget never divides by zero when the key is missing.
        instrument(new MachineWidget.Fluid(leftPos + x, topPos + y, width, height, () -> fluid(key), () -> Math.max(1, state.getInt(key + "Capacity")), () -> {
            if (hasShiftDown()) {
                action(action);
            }
        }));
    }

    protected final FluidStack fluid(String key) {
        // Reads the stack stored under "Fluid" in the key's compound, using the part's level
        // registries to decode it.
        return FluidStack.parseOptional(this.menu.part().getLevel().registryAccess(), state.getCompound(key).getCompound("Fluid"));
    }

    protected final ParticleStack beam(int index) {
        // Each beam index has its own "ParticleStorage" compound, e.g. index 1 reads
        // ParticleStorage1.
        return ParticleStack.loadParticleStackFromNBT(state.getCompound("ParticleStorage" + index).getCompound("particle_stack"));
    }

    protected final void action(int id) {
        // Sends the id to the server as a container button click for this menu.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    protected final void line(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        // Shrinks text to fit the width but never enlarges it, e.g. 200-pixel text in 160 pixels
        // scales to 0.8; the max of 1 keeps empty text from dividing by zero.
        float scale = Math.min(1.0F, (float) width / Math.max(1, font.width(text)));
        graphics.pose().pushPose(); graphics.pose().translate(x, y, 0.0F); graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, text, 0, 0, color, false); graphics.pose().popPose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super.render(graphics, mouseX, mouseY, partialTick); renderTooltip(graphics, mouseX, mouseY); }
}
