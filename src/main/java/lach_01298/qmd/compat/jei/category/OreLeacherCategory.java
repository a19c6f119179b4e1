/*
 * Presents ore leacher recipes as a JEI recipe category. setRecipe places one item input, up to
 * three fluid inputs and up to three item outputs, and adds a chance tooltip to any output that is
 * not guaranteed. createRecipeExtras adds an animated two-part progress arrow whose cycle length
 * follows the recipe's processing time. draw paints the background, and getTooltip shows
 * processing stats only while the cursor is over that arrow. The arrow pieces and the background
 * come from one texture, and the hover rectangles in getTooltip must stay in step with where the
 * arrow is drawn.
 */
package lach_01298.qmd.compat.jei.category;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import lach_01298.qmd.compat.jei.OreLeacherDisplay;
import lach_01298.qmd.compat.jei.QMDJeiRecipeTypes;
import lach_01298.qmd.recipe.OreLeacherRecipe;
import lach_01298.qmd.registry.QMDBlocks;

import mezz.jei.api.gui.ITickTimer;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class OreLeacherCategory implements IRecipeCategory<RecipeHolder<OreLeacherRecipe>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("qmd:textures/gui/ore_leacher.png");

    private final IGuiHelper guiHelper;
    private final IDrawable icon;
    /**
     * Arrow pieces cut from the texture: the 48x11 primary bar at (176,0) and the 16x8 final piece
     * at (176,12). Both are drawn with a right-hand mask to show partial progress.
     */
    private final IDrawableStatic primaryProgress;
    private final IDrawableStatic finalProgress;

    public OreLeacherCategory(IGuiHelper guiHelper) {
        this(guiHelper, guiHelper.createDrawableItemLike(QMDBlocks.ORE_LEACHER.get()));
    }

    /**
     * Takes the icon directly; the public constructor passes a drawable made from the ore leacher
     * block.
     */
    OreLeacherCategory(IGuiHelper guiHelper, IDrawable icon) {
        this.guiHelper = guiHelper;
        this.icon = icon;
        primaryProgress = guiHelper.createDrawable(TEXTURE, 176, 0, 48, 11);
        finalProgress = guiHelper.createDrawable(TEXTURE, 176, 12, 16, 8);
    }

    @Override public RecipeType<RecipeHolder<OreLeacherRecipe>> getRecipeType() { return QMDJeiRecipeTypes.ORE_LEACHER; }
    @Override public Component getTitle() { return Component.translatable("qmd.gui.jei.category.ore_leacher"); }
    @Override public int getWidth() { return 142; }
    @Override public int getHeight() { return 56; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<OreLeacherRecipe> holder, IFocusGroup focuses) {
        OreLeacherRecipe recipe = holder.value();
        builder.addSlot(RecipeIngredientRole.INPUT, 6, 4).setSlotName("item_input_0")
                .addItemStacks(OreLeacherDisplay.itemAlternatives(recipe.getItemIngredients().getFirst()));
        // Reads positions 0 to 2 of both the fluid ingredient list and the item product list, so
        // each recipe must supply at least three of each. An empty entry leaves that position
        // without a slot. Fluids sit at x 6, 26 and 46, and outputs at x 82, 102 and 122.
        for (int index = 0; index < 3; index++) {
            SizedChanceFluidIngredient fluid = recipe.getFluidIngredients().get(index);
            if (!fluid.isEmpty()) {
                // The gauge capacity is set to the fluid's own amount, so a fluid of that amount
                // fills the 16x16 gauge.
                builder.addSlot(RecipeIngredientRole.INPUT, 6 + 20 * index, 35).setSlotName("fluid_input_" + index)
                        .setFluidRenderer(fluid.amount(), false, 16, 16)
                        .addIngredients(NeoForgeTypes.FLUID_STACK, OreLeacherDisplay.fluidAlternatives(fluid));
            }
            SizedChanceItemIngredient product = recipe.getItemProducts().get(index);
            if (!product.isEmpty()) {
                IRecipeSlotBuilder output = builder.addSlot(RecipeIngredientRole.OUTPUT, 82 + 20 * index, 35)
                        .setSlotName("item_output_" + index)
                        .addItemStacks(OreLeacherDisplay.itemAlternatives(product));
                // Outputs with a chance of 100 or more and a minimum stack of 0 or less get no
                // tooltip. Any other output lists its minimum, its stack count and the mean from
                // OreLeacherDisplay.meanOutput, then its per-item chance.
                if (product.chancePercent() < 100 || product.minStackSize() > 0) {
                    output.addRichTooltipCallback((slot, tooltip) -> {
                        tooltip.add(Component.translatable("jei.qmd.chance_output", product.minStackSize(), product.count(),
                                number(OreLeacherDisplay.meanOutput(product))).withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.translatable("jei.qmd.chance_per_item", product.chancePercent())
                                .withStyle(ChatFormatting.GRAY));
                    });
                }
            }
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<OreLeacherRecipe> holder, IFocusGroup focuses) {
        // The animation cycle is a quarter of the recipe time, but never shorter than 5 ticks. For
        // example, 200 ticks gives a 50-tick cycle, while 12 ticks gives 3.0, which is raised to
        // 5. The double is clamped before the int cast, and the cast drops any fraction, so 50.75
        // becomes 50.
        double cycle = OreLeacherDisplay.processStats(holder.value()).timeTicks() / 4.0;
        int cycleTicks = (int)Math.clamp(cycle, 5.0, Integer.MAX_VALUE);
        // Counts up from 0 to 48 over each cycle, one unit per pixel of the primary bar.
        ITickTimer timer = guiHelper.createTickTimer(cycleTicks, 48, false);
        // The widget is placed at (10,22), which sets where both arrow pieces appear.
        builder.addDrawableWidget(new IDrawable() {
            @Override public int getWidth() { return 70; }
            @Override public int getHeight() { return 25; }
            @Override public void draw(GuiGraphics graphics, int x, int y) {
                int width = Math.clamp(timer.getValue(), 0, 48);
                // The mask hides the rightmost 48 - width pixels, so the bar grows from left to
                // right.
                if (width > 0) primaryProgress.draw(graphics, x, y, 0, 0, 0, 48 - width);
                // The final piece starts only once the primary bar passes 32 pixels. At width 40
                // it shows 8 of its 16 pixels, and at 48 it is full.
                int finalWidth = Math.max(0, width - 32);
                // With the widget at (10,22), this offset puts the final piece at (64,39), which
                // is the second hover rectangle in getTooltip.
                if (finalWidth > 0) finalProgress.draw(graphics, x + 54, y + 17, 0, 0, 0, 16 - finalWidth);
            }
        }).setPosition(10, 22);
    }

    @Override
    public void draw(RecipeHolder<OreLeacherRecipe> holder, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // Copies a 142x56 area of the texture, starting at texture coordinates (30,7).
        graphics.blit(TEXTURE, 0, 0, 30, 7, getWidth(), getHeight());
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, RecipeHolder<OreLeacherRecipe> holder, IRecipeSlotsView slots,
            double mouseX, double mouseY) {
        // These rectangles match the drawn arrow: the primary bar at (10,22) and the final piece
        // at (64,39). A cursor anywhere else adds no lines.
        if (!inside(mouseX, mouseY, 10, 22, 48, 11) && !inside(mouseX, mouseY, 64, 39, 16, 8)) return;
        OreLeacherDisplay.ProcessStats stats = OreLeacherDisplay.processStats(holder.value());
        // Seconds assume 20 ticks per second, so 200 ticks shows as 10 seconds.
        tooltip.add(Component.translatable("jei.qmd.base_time", number(stats.timeTicks()), number(stats.timeTicks() / 20.0))
                .withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.translatable("jei.qmd.base_power", number(stats.powerPerTick()))
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("jei.qmd.base_energy", number(stats.totalEnergy()))
                .withStyle(ChatFormatting.GRAY));
        // The radiation line is added only for a positive value.
        if (stats.radiation() > 0.0) {
            tooltip.add(Component.translatable("jei.qmd.base_radiation", number(stats.radiation()))
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    private static boolean inside(double x, double y, int left, int top, int width, int height) {
        // Left and top edges count as inside, but right and bottom edges do not. With left 10 and
        // width 48, x = 58 is outside.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    // Scientific notation for very large or very small non-zero values
    private static String number(double value) {
        // Locale.ROOT keeps the decimal separator a dot whatever the player's locale. For example,
        // 1.5e9 formats as 1.5E9, 0.0005 as 5E-4, 1234.5678 as 1234.568, and 0 as 0, because zero
        // is excluded from the small-value test.
        String pattern = Math.abs(value) >= 1.0e9 || value != 0.0 && Math.abs(value) < 0.001 ? "0.###E0" : "0.###";
        return new java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT))
                .format(value);
    }
}
