/*
 * Lays out one JEI recipe page for a collector recipe, either the liquid or the atmosphere
 * variant, chosen by the kind given to the constructor. The kind picks the panel texture and
 * height, the catalyst icon, the recipe type and the title key, and isHandled rejects recipes of
 * the other kind. setRecipe places the fluid output slot and the hidden world-block catalysts,
 * createRecipeExtras adds the rate text, a conditions heading and a scroll box of notes, and draw
 * paints the panel and the power label each frame. Every vertical position below the panel is an
 * offset from panel.height(), so changing the panel height moves all of them together.
 */
package lach_01298.qmd.compat.jei.category;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.QMDJeiRecipeTypes;
import lach_01298.qmd.compat.jei.recipe.CollectorWorldInfo;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.registry.QMDBlocks;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Shared JEI category for liquid and atmosphere collectors.
 */
public final class CollectorCategory implements IRecipeCategory<RecipeHolder<CollectorRecipe>> {
    /**
     * Also used as the width of the conditions heading and the scroll box, so both span the whole
     * page.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 150;

    private final CollectorRecipe.Kind kind;
    private final IDrawable icon;
    private final JeiPanel panel;

    public CollectorCategory(IGuiHelper guiHelper, CollectorRecipe.Kind kind) {
        this.kind = kind;
        // The panel is 100 wide, and 60 tall for liquid or 40 for atmosphere; that height drives
        // getHeight and every text position below it.
        panel = JeiPanel.of("jei/" + (kind == CollectorRecipe.Kind.LIQUID
                ? "liquid_collector" : "atmosphere_collector"), 0, 0, 100, kind == CollectorRecipe.Kind.LIQUID ? 60 : 40);
        ItemStack machine = new ItemStack(kind == CollectorRecipe.Kind.LIQUID
                ? QMDBlocks.LIQUID_COLLECTOR.get() : QMDBlocks.ATMOSPHERE_COLLECTOR.get());
        icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, machine);
    }

    @Override public RecipeType<RecipeHolder<CollectorRecipe>> getRecipeType() {
        return kind == CollectorRecipe.Kind.LIQUID ? QMDJeiRecipeTypes.LIQUID_COLLECTOR : QMDJeiRecipeTypes.ATMOSPHERE_COLLECTOR;
    }
    @Override public net.minecraft.network.chat.Component getTitle() {
        return net.minecraft.network.chat.Component.translatable("qmd.gui.jei.category." + (kind == CollectorRecipe.Kind.LIQUID
                ? "liquid_collector" : "atmosphere_collector"));
    }
    @Override public int getWidth() { return WIDTH; }
    /**
     * The 112 is the scroll box's top offset of 49 plus its height of 63, so a liquid page is 172
     * tall and an atmosphere page 152.
     */
    @Override public int getHeight() { return panel.height() + 112; }
    @Override public IDrawable getIcon() { return icon; }

    @Override public boolean isHandled(RecipeHolder<CollectorRecipe> holder) {
        // The kind field keeps one category instance from showing recipes of the other collector
        // kind.
        return holder.value().kind() == kind;
    }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<CollectorRecipe> holder, IFocusGroup focuses) {
        CollectorRecipe recipe = holder.value();
        // The fluid renderer's capacity equals the output amount, so the gauge always draws full;
        // the tooltip repeats that amount as the rate.
        builder.addOutputSlot(112, 8)
                .setFluidRenderer(recipe.output().getAmount(), false, 16, 16)
                .addIngredient(NeoForgeTypes.FLUID_STACK, recipe.output())
                .addRichTooltipCallback((slot, tooltip) -> {
                    tooltip.add(net.minecraft.network.chat.Component.translatable(
                            "gui.qmd.jei.collector.rate", recipe.output().getAmount()));
                    tooltip.add(net.minecraft.network.chat.Component.translatable(
                            "gui.qmd.jei.collector.efficiency"));
                });
        // Each block named in the recipe's world conditions becomes an item stack, and blocks
        // without an item form give empty stacks that are dropped.
        List<ItemStack> worldBlocks = recipe.world().blocks().stream()
                .map(match -> new ItemStack(match.block()))
                .filter(stack -> !stack.isEmpty())
                .toList();
        // Invisible catalysts let JEI find this recipe from those blocks without drawing slots;
        // the call is skipped when no block had an item.
        if (!worldBlocks.isEmpty()) builder.addInvisibleIngredients(RecipeIngredientRole.CATALYST).addItemStacks(worldBlocks);
    }

    @Override public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<CollectorRecipe> holder,
            IFocusGroup focuses) {
        CollectorRecipe recipe = holder.value();
        // The rate text is 142 wide at two pixels below the panel, and the power label drawn in
        // draw sits at 15 below.
        builder.addText(net.minecraft.network.chat.Component.translatable("gui.qmd.jei.collector.rate",
                recipe.output().getAmount()), 142, 12).setPosition(0, panel.height() + 2);
        builder.addText(net.minecraft.network.chat.Component.translatable("gui.qmd.jei.collector.conditions"), WIDTH, 12)
                .setPosition(0, panel.height() + 33);
        List<net.minecraft.network.chat.FormattedText> lines = new ArrayList<>();
        lines.add(net.minecraft.network.chat.Component.translatable(
                "gui.qmd.jei.collector.efficiency"));
        lines.add(net.minecraft.network.chat.Component.translatable("gui.qmd.jei.collector."
                + (kind == CollectorRecipe.Kind.LIQUID ? "liquid_volume" : "atmosphere_volume")));
        lines.addAll(CollectorWorldInfo.describe(holder));
        // The box holds the efficiency note, the kind's volume note, then the world condition
        // lines from CollectorWorldInfo, in that order.
        builder.addScrollBoxWidget(WIDTH, 63, 0, panel.height() + 49).setContents(lines);
    }

    @Override public void draw(RecipeHolder<CollectorRecipe> holder, IRecipeSlotsView slots, GuiGraphics graphics,
            double mouseX, double mouseY) {
        // An x of 38 centres the 100-wide panel on the 176-wide page.
        panel.draw(graphics, 38, 0);
        // Power is read from client settings on every frame, so a changed setting shows without
        // rebuilding the layout.
        MachineViewerStats settings = MachineViewerStats.client();
        int power = kind == CollectorRecipe.Kind.LIQUID
                ? settings.liquidCollectorPower()
                : settings.atmosphereCollectorPower();
        net.minecraft.network.chat.Component label = net.minecraft.network.chat.Component.translatable(
                "gui.qmd.jei.collector.power", power);
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        // Scale the power label down so long translations fit into 142 pixels.
        float scale = Math.min(1.0f, 142f / Math.max(1, font.width(label)));
        // For example, a label 284 pixels wide gets scale 0.5, and one of 142 or less stays at 1;
        // the Math.max(1, ...) keeps an empty label from dividing by zero. Push and pop limit the
        // translate and scale to this label only.
        graphics.pose().pushPose();
        graphics.pose().translate(0, panel.height() + 15, 0);
        graphics.pose().scale(scale, scale, 1.0f);
        graphics.drawString(font, label, 0, 0, 0xFF404040, false);
        graphics.pose().popPose();
    }
}
