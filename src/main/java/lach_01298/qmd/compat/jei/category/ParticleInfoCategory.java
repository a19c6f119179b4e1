/*
 * Shows an information page for each particle as a JEI category. setRecipe places the particle in
 * an output slot and its component particles as inputs in a grid. createRecipeExtras writes the
 * particle's name, an optional components heading and a scrolling block of properties whose top
 * moves down with the number of grid rows. Each page gets a registry name built from the
 * particle's name, is serialised with ParticleInfoRecipe's own codec, and reports no source recipe
 * ids.
 */
package lach_01298.qmd.compat.jei.category;

import com.mojang.serialization.Codec;

import java.math.BigDecimal;
import java.util.List;

import lach_01298.qmd.client.particle.ParticleStackRenderer;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.QMDJeiRecipeTypes;
import lach_01298.qmd.compat.jei.ingredient.ParticleType;
import lach_01298.qmd.compat.jei.recipe.ParticleInfoRecipe;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.ICodecHelper;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;

public final class ParticleInfoCategory implements IRecipeCategory<ParticleInfoRecipe> {
    private final IDrawable icon;

    public ParticleInfoCategory(IGuiHelper guiHelper) {
        // Runs before Particles.alpha is read to build the icon.
        Particles.initialize();
        this.icon = guiHelper.createDrawableIngredient(new ParticleStackRenderer(), new ParticleStack(Particles.alpha));
    }

    @Override public RecipeType<ParticleInfoRecipe> getRecipeType() { return QMDJeiRecipeTypes.PARTICLE_INFO; }
    @Override public Component getTitle() { return Component.translatable("qmd.gui.jei.category.particle_info"); }
    @Override public int getWidth() { return 174; }
    @Override public int getHeight() { return 180; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void draw(ParticleInfoRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // A blank panel covers the full 174x180 area behind the slots and text.
        JeiPanel.of("jei/blank", 0, 0, getWidth(), getHeight()).draw(graphics, 0, 0);
    }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, ParticleInfoRecipe recipe, IFocusGroup focuses) {
        // The particle's own slot sits at (1,25), to the left of the component grid.
        builder.addOutputSlot(1, 25).setSlotName("particle").setStandardSlotBackground()
                .addIngredient(ParticleType.PARTICLE, recipe.particleStack());
        List<ParticleStack> components = recipe.components();
        // Component slots are laid out six per row
        for (int index = 0; index < components.size(); index++) {
            // Columns step 20 pixels from x 53, and rows step 20 pixels from y 25. For example,
            // index 7 lands in column 1, row 1, at (73,45).
            builder.addInputSlot(53 + (index % 6) * 20, 25 + (index / 6) * 20)
                    .setSlotName("component_" + index).setStandardSlotBackground()
                    .addIngredient(ParticleType.PARTICLE, components.get(index));
        }
    }

    @Override public void createRecipeExtras(IRecipeExtrasBuilder builder, ParticleInfoRecipe recipe, IFocusGroup focuses) {
        Particle particle = recipe.particle();
        builder.addText(Component.translatable(particle.getUnlocalizedName()), getWidth(), 11).setPosition(0, 0);
        if (particle.hasComponentParticles()) {
            // The heading is added only for particles that report component particles, and it sits
            // just above the grid.
            builder.addText(Component.translatable("gui.qmd.jei.particle.components"), 120, 10).setPosition(50, 13);
        }
        // Rows are the ceiling of components / 6, with a floor of one row: 0 or 6 components give
        // 1 row, and 7 give 2. Each extra row pushes the text down 20 pixels, so 2 rows start it
        // at y 68 and leave a scroll box 112 pixels high.
        int rows = Math.max(1, (recipe.components().size() + 5) / 6);
        int textTop = 48 + (rows - 1) * 20;
        // The property lines come first, then an empty line that separates them from the
        // description, whose translation key is built from the particle's name.
        List<FormattedText> information = List.of(
                Component.translatable("gui.qmd.jei.particle.mass", decimal(particle.getMass()) + " MeV/c²"),
                Component.translatable("gui.qmd.jei.particle.charge", decimal(particle.getCharge())),
                Component.translatable("gui.qmd.jei.particle.spin", decimal(particle.getSpin())),
                Component.translatable("gui.qmd.jei.particle.colour", Component.translatable(particle.interactsWithStrong() ? "gui.yes" : "gui.no")),
                Component.translatable("gui.qmd.jei.particle.weak", Component.translatable(particle.interactsWithWeak() ? "gui.yes" : "gui.no")),
                Component.translatable("gui.qmd.jei.particle.antiparticle",
                        Component.translatable(particle.getAntiParticle().getUnlocalizedName())),
                Component.empty(),
                Component.translatable("qmd.particle." + particle.getName() + ".desc"));
        // The scroll box spans the full width, from textTop down to the bottom edge.
        builder.addScrollBoxWidget(getWidth(), getHeight() - textTop, 0, textTop).setContents(information);
    }

    @Override public ResourceLocation getRegistryName(ParticleInfoRecipe recipe) {
        // The id depends only on the particle's name: a particle named proton gives
        // qmd:particle_info/proton.
        return ResourceLocation.fromNamespaceAndPath("qmd", "particle_info/" + recipe.particle().getName());
    }

    @Override public List<ResourceLocation> getSourceRecipeIds(ParticleInfoRecipe recipe) {
        // The page is linked to no recipe id, so an empty list is returned.
        return List.of();
    }
    @Override public Codec<ParticleInfoRecipe> getCodec(ICodecHelper codecHelper, IRecipeManager recipeManager) {
        return ParticleInfoRecipe.CODEC;
    }

    private static String decimal(double value) {
        // Prints the value in plain form, without an exponent or trailing zeros. For example, 1.0
        // gives 1, 0.5 stays 0.5, and 1e-5 gives 0.00001. The value must be finite, because
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinities.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
