/*
 * Lays out JEI recipe pages for particle chamber recipes, so each subclass only supplies positions
 * and a few small hooks. setRecipe pairs every recipe list with the same-index entry of the
 * matching point list and shifts x by offset(), so slots line up with the panel that draw() paints
 * at that same offset. createRecipeExtras then fills a scroll box below detailsY with subclass
 * details, then heat, radiation and efficiency lines, and lastly lets the subclass add animations.
 * Width is fixed at 174 and height grows with detailsY, so the details box is always 56 high.
 */
package lach_01298.qmd.compat.jei.category.chamber;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.OreLeacherDisplay;
import lach_01298.qmd.compat.jei.ingredient.ParticleType;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.ingredient.ParticleIngredient;
import lach_01298.qmd.registry.QMDBlocks;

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

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Shared chamber category layout. Every chamber's inputs/outputs are placed
 * from one set of per-subclass {@link Point} declarations.
 */
public abstract class AbstractChamberCategory<R extends AbstractChamberRecipe>
        implements IRecipeCategory<RecipeHolder<R>> {

    /** A panel-local slot/fixture position. */
    protected record Point(int x, int y) {}

    /**
     * Its id() completes the title's translation key.
     */
    private final ChamberKind kind;
    private final RecipeType<RecipeHolder<R>> recipeType;
    private final IDrawable icon;
    protected final IGuiHelper gui;
    /** Panel for this chamber's fixed UI. */
    protected final JeiPanel panel;
    /**
     * Y where the details scroll box begins; everything above it belongs to the panel and the
     * slots.
     */
    private final int detailsY;

    protected AbstractChamberCategory(IGuiHelper gui, ChamberKind kind, RecipeType<RecipeHolder<R>> recipeType,
            ChamberPart controller, JeiPanel panel, int detailsY) {
        this.kind = kind;
        this.recipeType = recipeType;
        this.gui = gui;
        this.panel = panel;
        this.detailsY = detailsY;
        // The icon is the item form of the chamber's controller block, looked up once at
        // construction.
        this.icon = gui.createDrawableItemLike(QMDBlocks.CHAMBER_PARTS.get(controller).get());
    }

    @Override
    public final RecipeType<RecipeHolder<R>> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("qmd.gui.jei.category." + kind.id());
    }

    @Override
    public int getWidth() {
        return 174;
    }

    @Override
    public int getHeight() {
        // The 56 extra pixels are exactly the height given to the details scroll box in
        // createRecipeExtras.
        return detailsY + 56;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    // ------------------------------------------------------------------
    // Layout points (panel-local). Return an empty list for "not used".
    // ------------------------------------------------------------------

    /** Left edge that centres the panel within the category width. */
    protected final int offset() {
        // Integer division: a panel 82 wide gives (174 - 82) / 2 = 46, and an odd leftover rounds
        // down.
        return (getWidth() - panel.width()) / 2;
    }

    /**
     * Point lists are read by recipe index, so entry i places recipe entry i. A subclass must give
     * a point for every index the recipe fills; empty entries are skipped and need none.
     */
    protected List<Point> particleInputs() {
        return List.of();
    }

    protected List<Point> particleOutputs() {
        return List.of();
    }

    protected List<Point> itemInputs() {
        return List.of();
    }

    protected List<Point> itemOutputs() {
        return List.of();
    }

    protected List<Point> fluidInputs() {
        return List.of();
    }

    protected List<Point> fluidOutputs() {
        return List.of();
    }

    /** Rendered fluid tile size (16 = standard slot). */
    protected int fluidSize(boolean input, int index) {
        // The same value is used for both width and height, so fluid tiles are square; index is
        // the position within the input or output list.
        return 16;
    }

    // ------------------------------------------------------------------
    // Layout hooks
    // ------------------------------------------------------------------

    /** Percentage scale applied to the required particle amount. */
    protected int workScale() {
        // 100 shows the recipe amount unchanged, and 150 shows half as much again.
        return 100;
    }

    /** Per-category lines at the top of the details box. */
    protected void addRecipeDetails(List<FormattedText> lines, R recipe) {
        // These are the default lines; a subclass that overrides this method replaces both of them
        // rather than adding to them.
        lines.add(Component.translatable("jei.qmd.chamber.cross_section", recipe.crossSection()));
        lines.add(Component.literal("Q: " + recipe.energyReleased() + " keV"));
    }

    /** Extra widgets such as progress animations. */
    protected void addAnimations(IRecipeExtrasBuilder builder, R recipe) {}

    // ------------------------------------------------------------------
    // IRecipeCategory
    // ------------------------------------------------------------------

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, RecipeHolder<R> holder, IFocusGroup focus) {
        R recipe = holder.value();
        int ox = offset();
        // Required particle beam contents, scaled by the work percentage.
        for (int i = 0; i < recipe.particleInputs().size(); i++) {
            ParticleIngredient ingredient = recipe.particleInputs().get(i);
            // An empty ingredient takes no slot and no point, but its index still counts for the
            // ones after it.
            if (ingredient.isEmpty()) continue;
            Point pt = particleInputs().get(i);
            int workPct = workScale();
            // The product is computed in BigInteger so amount times percentage cannot overflow; it
            // is then truncated and capped at Long.MAX_VALUE. For example, amount 500 at 150 gives
            // 750, and amount 1 at 50 gives 0.
            long required = java.math.BigInteger.valueOf(ingredient.amount())
                    .multiply(java.math.BigInteger.valueOf(workPct))
                    .divide(java.math.BigInteger.valueOf(100L))
                    .min(java.math.BigInteger.valueOf(Long.MAX_VALUE)).longValue();
            List<ParticleStack> alternatives = ingredient.alternatives().stream()
                    .map(type -> {
                        // The displayed stack size is held between 1 and Integer.MAX_VALUE, so a
                        // scaled amount of 0 still shows as 1. Every alternative of the ingredient
                        // is given this same amount.
                        type.setAmount((int) Math.min(Integer.MAX_VALUE, Math.max(1L, required)));
                        return type;
                    }).toList();
            b.addSlot(RecipeIngredientRole.INPUT, ox + pt.x, pt.y)
                    .setSlotName("particle_input_" + i)
                    .addIngredients(ParticleType.PARTICLE, alternatives)
                    .addRichTooltipCallback((view, tt) -> {
                        tt.add(Component.translatable("jei.qmd.chamber.energy_range",
                                ingredient.minEnergy(), ingredient.maxEnergy()));
                        // The tooltip uses the same floor of 1 as the stack size, so the two
                        // agree.
                        tt.add(Component.translatable("jei.qmd.chamber.work", Math.max(1L, required)));
                    });
        }
        // Produced particle beams.
        for (int i = 0; i < recipe.particleOutputs().size(); i++) {
            ParticleStack out = recipe.particleOutputs().get(i).toStack();
            // An output whose toStack() is null gets no slot, but its index still counts, so later
            // outputs keep their own points.
            if (out == null) continue;
            Point pt = particleOutputs().get(i);
            b.addOutputSlot(ox + pt.x, pt.y)
                    .setSlotName("particle_output_" + i)
                    .addIngredient(ParticleType.PARTICLE, out)
                    .addRichTooltipCallback((view, tt) -> tt.add(Component.translatable("jei.qmd.chamber.product_ratio")));
        }
        // Item inputs and outputs.
        for (int i = 0; i < recipe.getItemIngredients().size(); i++) {
            SizedChanceItemIngredient ing = recipe.getItemIngredients().get(i);
            if (ing.isEmpty()) continue;
            Point pt = itemInputs().get(i);
            b.addInputSlot(ox + pt.x, pt.y)
                    .setSlotName("item_input_" + i)
                    .addItemStacks(OreLeacherDisplay.itemAlternatives(ing));
        }
        for (int i = 0; i < recipe.getItemProducts().size(); i++) {
            SizedChanceItemIngredient ing = recipe.getItemProducts().get(i);
            if (ing.isEmpty()) continue;
            Point pt = itemOutputs().get(i);
            b.addOutputSlot(ox + pt.x, pt.y)
                    .setSlotName("item_output_" + i)
                    .addItemStacks(OreLeacherDisplay.itemAlternatives(ing))
                    .addRichTooltipCallback((view, tt) -> {
                        // Chance details are added only for products below 100 percent; certain
                        // outputs get no extra tooltip lines.
                        if (ing.chancePercent() < 100) {
                            tt.add(Component.translatable("jei.qmd.chance_output", ing.minStackSize(), ing.count(),
                                    OreLeacherDisplay.meanOutput(ing)));
                            tt.add(Component.translatable("jei.qmd.chance_per_item", ing.chancePercent()));
                        }
                    });
        }
        // Fluid inputs and outputs, rendered with the recipe volume.
        for (boolean input : new boolean[] {true, false}) {
            // Inputs are placed before outputs, and each pass takes its recipe list, its point
            // list and its slot role from the same flag.
            List<SizedChanceFluidIngredient> list = input ? recipe.getFluidIngredients() : recipe.getFluidProducts();
            for (int i = 0; i < list.size(); i++) {
                SizedChanceFluidIngredient ing = list.get(i);
                if (ing.isEmpty()) continue;
                Point pt = (input ? fluidInputs() : fluidOutputs()).get(i);
                int size = fluidSize(input, i);
                // The capacity equals the ingredient's own amount, so the tank draws full at the
                // recipe volume.
                b.addSlot(input ? RecipeIngredientRole.INPUT : RecipeIngredientRole.OUTPUT,
                                ox + pt.x, pt.y)
                        .setSlotName("fluid_" + (input ? "input_" : "output_") + i)
                        .setFluidRenderer(ing.amount(), false, size, size)
                        .addIngredients(NeoForgeTypes.FLUID_STACK, OreLeacherDisplay.fluidAlternatives(ing));
            }
        }
    }

    @Override
    public void draw(RecipeHolder<R> recipe, IRecipeSlotsView slots, GuiGraphics gfx, double mouseX, double mouseY) {
        // Only the fixed panel is painted here; the slots and the scroll box draw themselves.
        panel.draw(gfx, offset(), 0);
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder b, RecipeHolder<R> holder, IFocusGroup focus) {
        R recipe = holder.value();
        List<FormattedText> lines = new ArrayList<>();
        addRecipeDetails(lines, recipe);
        // Heat and radiation lines appear only when positive, after the subclass lines and before
        // the closing efficiency line.
        if (recipe.heat() > 0) lines.add(Component.translatable("jei.qmd.chamber.heat", recipe.heat()));
        if (recipe.radiation() > 0) lines.add(Component.translatable("jei.qmd.base_radiation", recipe.radiation()));
        lines.add(Component.translatable("jei.qmd.chamber.efficiency"));
        // Spans the full width from detailsY to the bottom; getHeight() minus detailsY is always
        // 56.
        b.addScrollBoxWidget(getWidth(), getHeight() - detailsY, 0, detailsY).setContents(lines);
        // Runs last, after the details box has been added to the builder.
        addAnimations(b, recipe);
    }
}
