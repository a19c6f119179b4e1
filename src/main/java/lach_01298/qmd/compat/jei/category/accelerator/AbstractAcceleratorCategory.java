/*
 * Builds the JEI page shared by the accelerator recipe categories. The page is a fixed 176 pixels
 * wide, with a panel image at the top and a scrolling text box below it. setRecipe adds an item
 * input, a fluid input, a particle output and indexed item and fluid outputs, skipping any that
 * are empty. Every slot's x is offset by x() so that it lines up with the centred panel.
 * Subclasses must supply the fluid input position and the detail lines, and may move the item
 * input, move or resize the fluid outputs, or add animations.
 */
package lach_01298.qmd.compat.jei.category.accelerator;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.Arrays;
import java.util.List;

import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.ingredient.ParticleType;
import lach_01298.qmd.recipe.accelerator.AbstractAcceleratorRecipe;
import lach_01298.qmd.registry.QMDBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.fluids.FluidStack;

public abstract class AbstractAcceleratorCategory<R extends AbstractAcceleratorRecipe> implements IRecipeCategory<RecipeHolder<R>> {

    private final RecipeType<RecipeHolder<R>> recipeType;
    private final String id;
    private final IDrawable icon;
    protected final IGuiHelper gui;
    protected final JeiPanel panel;

    /**
     * block is a key into QMDBlocks.ACCELERATOR_BLOCKS, looked up once here to build the category
     * icon from that block.
     */
    protected AbstractAcceleratorCategory(
            IGuiHelper gui,
            RecipeType<RecipeHolder<R>> recipeType,
            String id,
            String block,
            JeiPanel panel
    ) {
        this.gui = gui;
        this.recipeType = recipeType;
        this.id = id;
        this.panel = panel;
        this.icon = gui.createDrawableItemLike(QMDBlocks.ACCELERATOR_BLOCKS.get(block).get());
    }

    protected int itemInputX() { return 2; }
    protected int itemInputY() { return 2; }
    protected abstract int fluidInputX();
    protected abstract int fluidInputY();
    /**
     * Fluid outputs sit in a row with a 19 pixel pitch from 37, before x() is added; index 2 gives
     * 37 + 2 * 19 = 75.
     */
    protected int fluidOutputX(int index) { return 37 + index * 19; }
    protected int fluidOutputY() { return 20; }
    protected int fluidOutputSize() { return 16; }
    protected abstract List<FormattedText> details(R recipe);
    protected void animations(IRecipeExtrasBuilder builder, R recipe) {}

    @Override
    public RecipeType<RecipeHolder<R>> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        // id selects the translation key; "accelerator_source" gives
        // qmd.gui.jei.category.accelerator_source.
        return Component.translatable("qmd.gui.jei.category." + id);
    }

    @Override
    public int getWidth() {
        return 176;
    }

    @Override
    public int getHeight() {
        // The 52 pixels below the panel hold the 48 pixel scroll box, which createRecipeExtras
        // places 4 pixels under the panel.
        return panel.height() + 52;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public boolean isHandled(RecipeHolder<R> recipe) {
        // Recipes reporting themselves incomplete are not shown in JEI.
        return !recipe.value().isIncomplete();
    }

    protected final int x() {
        // Left edge that centres the panel; a panel 111 wide gives (176 - 111) / 2 = 32 with
        // integer division.
        return (getWidth() - panel.width()) / 2;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<R> holder, IFocusGroup focuses) {
        R recipe = holder.value();

        // Each alternative item is copied at the recipe's itemCount, so the slot shows the amount
        // actually consumed.
        if (!recipe.item().isEmpty()) {
            builder
                    .addInputSlot(x() + itemInputX(), itemInputY())
                    .addItemStacks(
                            Arrays.stream(recipe.item().getItems())
                                    .map(stack -> stack.copyWithCount(recipe.itemCount()))
                                    .toList()
                    );
        }

        if (!recipe.fluid().isEmpty()) {
            // The gauge capacity equals the required amount, so the input fluid renders as a full
            // 16x16 tank.
            builder
                    .addInputSlot(x() + fluidInputX(), fluidInputY())
                    .setFluidRenderer(recipe.fluid().amount(), false, 16, 16)
                    .addIngredients(
                            NeoForgeTypes.FLUID_STACK,
                            Arrays.stream(recipe.fluid().getFluidsRaw())
                                    .map(f -> f.copyWithAmount(recipe.fluid().amount()))
                                    .toList()
                    );
        }

        // The particle slot is added only when the recipe's particle yields a stack, at a fixed
        // spot relative to the panel.
        if (recipe.particle().toStack() != null) {
            builder.addOutputSlot(x() + 54, 11)
                    .addIngredient(ParticleType.PARTICLE, recipe.particle().toStack())
            ;
        }

        for (int i = 0; i < recipe.itemProducts().size(); i++) {
            SizedChanceItemIngredient output = recipe.itemProducts().get(i);

            // Skipping keeps the loop index, so later outputs stay at their own positions instead
            // of shifting left.
            if (output.isEmpty()) continue;

            // Item outputs share the fluid outputs' default x pitch but sit on row y 1.
            builder.addOutputSlot(x() + 37 + i*19, 1)
                    .addItemStacks(
                            Arrays.stream(output.getItemsRaw())
                                    .map(stack -> stack.copyWithCount(output.count()))
                                    .toList()
                    )
                    .addRichTooltipCallback((slot, tip) -> {
                        // The tooltip gains a chance line only below 100 percent and a minimum
                        // line only when the minimum is above 0.
                        if (output.chancePercent() < 100) {
                            tip.add(Component.translatable("jei.qmd.chance_per_item", output.chancePercent()));
                        }
                        if (output.minStackSize() > 0) {
                            tip.add(Component.literal("≥ " + output.minStackSize()));
                        }
                    })
            ;
        }

        for (int i = 0; i < recipe.fluidProducts().size(); i++) {
            SizedChanceFluidIngredient output = recipe.fluidProducts().get(i);

            if (output.isEmpty()) continue;

            int s = fluidOutputSize();

            builder.addOutputSlot(x() + fluidOutputX(i), fluidOutputY())
                    .setFluidRenderer(Math.max(1, output.amount()), false, s, s)
                    .addIngredients(
                            NeoForgeTypes.FLUID_STACK,
                            Arrays.stream(output.getFluidsRaw())
                                    .map(f -> f.copyWithAmount(output.amount()))
                                    .toList()
                    )
                    .addRichTooltipCallback((slot, tip) -> {
                        if (output.chancePercent() < 100) {
                            // Chanced fluid outputs show percent, increment and minimum in mB on
                            // one line.
                            tip.add(Component.literal(output.chancePercent() + "% / " + output.increment() + " mB; ≥ " + output.minStackSize() + " mB"));
                        }
                    })
            ;
        }
    }

    @Override
    public void draw(RecipeHolder<R> recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        // The panel is drawn at y 0, so all slot y values are measured from its top.
        panel.draw(graphics, x(), 0); // top
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<R> recipe, IFocusGroup focuses) {
        // Animations are added before the scroll box, which spans the full width at 48 pixels
        // high.
        animations(builder, recipe.value());
        builder.addScrollBoxWidget(getWidth(), 48, 0, panel.height() + 4)
                .setContents(details(recipe.value()));
    }
}
