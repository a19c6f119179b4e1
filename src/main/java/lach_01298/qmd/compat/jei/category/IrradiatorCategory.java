/*
 * Lays out JEI pages for irradiator recipes of two kinds: PROCESS pages show an input slot, an
 * output slot and two progress animations, while the other kind shows only the input item. The
 * kind given to the constructor picks the panel region of the shared irradiator texture, the
 * recipe type, the title key and the slot positions, and isHandled rejects recipes of the other
 * kind. The animation duration and the scroll box figures combine client MachineViewerStats values
 * with the recipe multiplier.
 */
package lach_01298.qmd.compat.jei.category;

import java.util.Arrays;
import java.util.List;

import lach_01298.qmd.compat.jei.IrradiatorJei;
import lach_01298.qmd.compat.jei.JeiPanel;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.recipe.IrradiatorRecipe;
import lach_01298.qmd.registry.QMDBlocks;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/** JEI category for irradiator fuel and process recipes. */
public final class IrradiatorCategory implements IRecipeCategory<RecipeHolder<IrradiatorRecipe>> {
	private final IrradiatorRecipe.Kind kind;
	private final IDrawable icon;
	private final IGuiHelper gui;
	private final JeiPanel panel;

	public IrradiatorCategory(IGuiHelper gui, IrradiatorRecipe.Kind kind) {
		this.kind = kind;
		this.gui = gui;
		// The draw method uses the same x values, 41 or 62, so the panel region and its drawn
		// position must change together.
		this.panel = kind == IrradiatorRecipe.Kind.PROCESS
				? JeiPanel.of("irradiator", 41, 38, 94, 41)
				: JeiPanel.of("irradiator", 62, 5, 52, 52);
		this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK,
				new ItemStack(QMDBlocks.IRRADIATOR.get()));
	}

	@Override public RecipeType<RecipeHolder<IrradiatorRecipe>> getRecipeType() {
		return kind == IrradiatorRecipe.Kind.PROCESS ? IrradiatorJei.PROCESS : IrradiatorJei.FUEL;
	}

	@Override public Component getTitle() {
		return Component.translatable("qmd.gui.jei.category."
				+ (kind == IrradiatorRecipe.Kind.PROCESS ? "irradiator" : "irradiator_fuel"));
	}

	@Override public IDrawable getIcon() { return icon; }
	@Override public int getWidth() { return 176; }

	/**
	 * The 49 covers a 5-pixel gap plus the 44-tall scroll box, giving 90 for PROCESS and 101 for
	 * the other kind.
	 */
	@Override public int getHeight() { return panel.height() + 49; }

	@Override public boolean isHandled(RecipeHolder<IrradiatorRecipe> holder) {
		return holder.value().kind() == kind;
	}

	@Override public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<IrradiatorRecipe> holder,
			IFocusGroup focuses) {
		// A single-slot page puts the input at x 80, centring it on the 176-wide page; all
		// ingredient alternatives share the one slot.
		builder.addInputSlot(kind == IrradiatorRecipe.Kind.PROCESS ? 44 : 80, 16)
				.addItemStacks(Arrays.asList(holder.value().ingredient().getItems()));
		// Only PROCESS recipes have an output item.
		if (kind == IrradiatorRecipe.Kind.PROCESS)
			builder.addOutputSlot(116, 16).addItemStack(holder.value().output());
	}

	@Override public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<IrradiatorRecipe> holder,
			IFocusGroup focuses) {
		// Animation length follows the configured irradiator time scaled by the recipe multiplier,
		// capped at 200 ticks.
		MachineViewerStats stats = MachineViewerStats.client();
		// The product is cut to an int before the floor, so time 100 with multiplier 0.005 gives
		// 0.5, then 0, then 1 tick; time 400 with multiplier 1 is capped to 200.
		int duration = Math.max(1,
				(int) Math.min(200, stats.irradiatorTime() * holder.value().multiplier()));
		if (kind == IrradiatorRecipe.Kind.PROCESS) {
			// Both animations use the same duration so they run in step.
			panel.progress(gui, builder, 176, 0, 52, 10, 62, 19, duration);
			// Second animated overlay, filling from the top.
			builder.addDrawableWidget(gui.createAnimatedDrawable(gui.createDrawable(panel.texture(),
					176, 10, 40, 19), duration, IDrawableAnimated.StartDirection.TOP, false))
					.setPosition(68, 0);
		}
		List<net.minecraft.network.chat.FormattedText> lines;
		if (kind == IrradiatorRecipe.Kind.PROCESS) {
			// The work line uses the raw product floored at 1.0 rather than the capped duration,
			// so a recipe whose animation stops at 200 ticks still shows its full time.
			lines = List.of(
					Component.translatable("gui.qmd.jei.irradiator.work", Math.max(1.0,
							stats.irradiatorTime() * holder.value().multiplier())),
					Component.translatable("gui.qmd.jei.irradiator.time", holder.value().multiplier()),
					Component.translatable("gui.qmd.jei.irradiator.radiation", holder.value().radiation()));
		} else {
			// Particle use is the configured fuel usage times this fuel's multiplier.
			lines = List.of(
					Component.translatable("gui.qmd.jei.irradiator.speed", holder.value().multiplier()),
					Component.translatable("gui.qmd.jei.irradiator.particles",
							stats.irradiatorFuelUsage() * holder.value().multiplier()),
					Component.translatable("gui.qmd.jei.irradiator.fuel_usage"));
		}
		// The box starts 5 below the panel and is 44 tall, ending exactly at getHeight.
		builder.addScrollBoxWidget(176, 44, 0, panel.height() + 5).setContents(lines);
	}

	@Override public void draw(RecipeHolder<IrradiatorRecipe> holder, IRecipeSlotsView slots,
			GuiGraphics graphics, double mouseX, double mouseY) {
		// The x offset matches the panel chosen in the constructor for this kind.
		panel.draw(graphics, kind == IrradiatorRecipe.Kind.PROCESS ? 41 : 62, 0);
	}
}
