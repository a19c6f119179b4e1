/*
 * Lays out JEI pages for liquefier recipes, one category instance per kind. GAS pages list heat,
 * energy, the two temperatures and the pressure coefficient, while coolant pages list heat, the
 * temperature pair and a limit note. Both kinds share a fluid input slot, a fluid output slot, a
 * progress animation and the liquefier nozzle icon; the kind picks the panel texture, recipe type,
 * title key and page height. The panel sits at the top, 32 pixels are reserved for it, and the
 * scroll box fills the rest of the page.
 */
package lach_01298.qmd.compat.jei.category;

import java.util.List;

import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.compat.jei.LiquefierJeiPlugin;
import lach_01298.qmd.recipe.LiquefierRecipe;
import lach_01298.qmd.registry.QMDBlocks;

import mezz.jei.api.constants.VanillaTypes;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.fluids.FluidStack;

/** JEI category for both gas liquefaction and coolant recipes. */
public final class LiquefierCategory implements IRecipeCategory<RecipeHolder<LiquefierRecipe>> {
	private final LiquefierRecipe.Kind kind;
	private final IDrawable icon;
	private final IGuiHelper gui;
	private final JeiPanel panel;

	public LiquefierCategory(IGuiHelper helper, LiquefierRecipe.Kind kind) {
		this.kind = kind;
		this.gui = helper;
		// Both panels are 90 wide, which draw centres with an x of 43 on the 176-wide page.
		this.panel = JeiPanel.of(kind == LiquefierRecipe.Kind.GAS
				? "jei/liquefier" : "jei/liquefier_coolant", 0, 0, 90, 26);
		this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
				new ItemStack(QMDBlocks.LIQUEFIER_NOZZLE.get()));
	}

	@Override public RecipeType<RecipeHolder<LiquefierRecipe>> getRecipeType() {
		return kind == LiquefierRecipe.Kind.GAS ? LiquefierJeiPlugin.GAS : LiquefierJeiPlugin.COOLANT;
	}

	@Override public Component getTitle() {
		return Component.translatable("qmd.gui.jei.category."
				+ (kind == LiquefierRecipe.Kind.GAS ? "liquefier" : "liquefier_coolant"));
	}

	@Override public int getWidth() { return 176; }
	/**
	 * GAS pages are taller to fit their longer description, leaving the scroll box 94 pixels,
	 * against 64 for coolant.
	 */
	@Override public int getHeight() { return kind == LiquefierRecipe.Kind.GAS ? 126 : 96; }
	@Override public IDrawable getIcon() { return icon; }
	@Override public boolean isHandled(RecipeHolder<LiquefierRecipe> holder) { return holder.value().kind() == kind; }

	@Override public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<LiquefierRecipe> holder,
			IFocusGroup focuses) {
		LiquefierRecipe recipe = holder.value();
		// Each alternative input fluid is shown with the recipe's input amount.
		List<FluidStack> inputs = java.util.Arrays.stream(recipe.ingredient().getStacks())
				.map(stack -> stack.copyWithAmount(recipe.amount())).toList();
		// Each gauge's capacity equals its own fluid amount, so both always draw full; the output
		// gauge is larger, at 24 by 24.
		builder.addInputSlot(52, 5).setFluidRenderer(recipe.amount(), false, 16, 16)
				.addIngredients(NeoForgeTypes.FLUID_STACK, inputs);
		builder.addOutputSlot(108, 1).setFluidRenderer(recipe.output().getAmount(), false, 24, 24)
				.addIngredient(NeoForgeTypes.FLUID_STACK, recipe.output());
	}

	@Override public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<LiquefierRecipe> holder,
			IFocusGroup focuses) {
		LiquefierRecipe r = holder.value();
		List<net.minecraft.network.chat.FormattedText> lines = new java.util.ArrayList<>();
		// Duration is heat divided by 100, held between 5 and 200 ticks: heat 1000 gives 10, heat
		// 100 gives 1 raised to 5, and heat 50000 gives 200.
		panel.progress(gui, builder, 90, 0, 36, 15, 70, 6, Math.max(5, (int) Math.min(200.0, r.heat() / 100.0)));
		lines.add(Component.translatable("gui.qmd.jei.liquefier.heat", r.heat()));
		if (kind == LiquefierRecipe.Kind.GAS) {
			lines.add(Component.translatable("gui.qmd.jei.liquefier.energy", r.energy()));
			lines.add(Component.translatable("gui.qmd.jei.liquefier.inversion", r.inputTemperature()));
			lines.add(Component.translatable("gui.qmd.jei.liquefier.gas_temperature", r.outputTemperature()));
			lines.add(Component.translatable("gui.qmd.jei.liquefier.coefficient", r.pressureCoefficient()));
			lines.add(Component.translatable("gui.qmd.jei.liquefier.efficiency"));
		} else {
			lines.add(Component.translatable("gui.qmd.jei.liquefier.coolant_temperature",
					r.inputTemperature(), r.outputTemperature()));
			lines.add(Component.translatable("gui.qmd.jei.liquefier.coolant_limit"));
		}
		// The description fills a scroll box below the panel.
		builder.addScrollBoxWidget(176, getHeight() - 32, 0, 32).setContents(lines);
	}

	@Override public void draw(RecipeHolder<LiquefierRecipe> holder, IRecipeSlotsView slots, GuiGraphics graphics,
			double mouseX, double mouseY) {
		// The 43 centres the 90-wide panel on the page.
		panel.draw(graphics, 43, 0);
	}
}
