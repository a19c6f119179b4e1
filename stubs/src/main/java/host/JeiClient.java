// Stand-in for JEI's client start and its GUI as commands: finds the @JeiPlugin classes in the mod files, starts the JEI runtime once the client has joined, and takes the `jei` commands.
package host;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.library.JeiRuntime;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public final class JeiClient {
	private static final String PLUGIN_ANNOTATION = "Lmezz/jei/api/JeiPlugin;";
	public JeiRuntime runtime;
	private final Launcher launcher;
	private final PrintStream out;

	/** The runtime is built from the plug-ins now, and again each time the client receives the recipes, as JEI restarts. */
	private JeiClient(Launcher launcher, PrintStream out) throws IOException {
		this.launcher = launcher;
		this.out = out;
		List<IModPlugin> plugins = findPlugins();
		Runnable start = () -> runtime = new JeiRuntime(plugins, () -> launcher.level.getGameTime(), () -> launcher.player);
		start.run();
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(net.neoforged.neoforge.client.event.RecipesUpdatedEvent.class, e -> start.run());
	}

	/** JEI starts on the client once it has joined and has the recipes; then its commands are added. */
	public static JeiClient start(Launcher launcher, PrintStream out) {
		try {
			JeiClient jei = new JeiClient(launcher, out);
			launcher.addCommand("jei", jei::command);
			return jei;
		} catch (IOException e) {
			throw new IllegalStateException("JEI could not read the mod files", e);
		}
	}

	/** As FML finds @Mod classes: the class files holding the annotation, constructed in name order. */
	private static List<IModPlugin> findPlugins() throws IOException {
		List<IModPlugin> plugins = new ArrayList<>();
		for (Map.Entry<String, byte[]> entry : Launcher.classFiles().entrySet()) {
			// Plug-ins are found by searching each class file's bytes for the annotation's
			// descriptor and then confirmed by reflection. JEI on NeoForge takes them from the
			// loader's annotation scan data. Here a matching class that fails to load, or has no
			// public no-argument constructor, stops the start with an exception.
			if (!new String(entry.getValue(), StandardCharsets.ISO_8859_1).contains(PLUGIN_ANNOTATION)) continue;
			String name = entry.getKey().substring(0, entry.getKey().length() - ".class".length()).replace('/', '.');
			try {
				Class<?> type = Class.forName(name, true, JeiClient.class.getClassLoader());
				if (type.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(type))
					plugins.add((IModPlugin) type.getConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Failed to construct JEI plugin " + name, e);
			}
		}
		return plugins;
	}

	/**
	 * jei: the categories; jei <category> [recipe] [x y]: its recipes laid out (with the category's tooltip at x y);
	 * jei ingredients: the custom ingredient lists; jei uses|recipes <ingredient>: JEI's U and R lookups;
	 * jei hover x y / jei click x y: the ingredient or the recipe click area under the mouse on the open screen;
	 * jei transfer <category> <recipe> [max]: the "+" button into the open menu.
	 */
	private void command(String[] w) {
		if (w.length == 1) {
			runtime.categories.forEach((uid, c) -> out.println(uid + " \"" + c.getTitle().getString() + "\" " + runtime.recipes.get(uid).size() + " recipes, "
					+ c.getWidth() + "x" + c.getHeight() + ", catalysts: " + runtime.catalysts.get(uid).stream().map(s -> String.valueOf(BuiltInRegistries.ITEM.getKey(s.getItem()))).toList()));
			return;
		}
		switch (w[1]) {
			case "ingredients" -> runtime.ingredients.values().forEach(i -> {
				out.println(i.type().getUid() + ": " + i.all().size() + " ingredients");
				for (Object v : i.all()) out.println("  " + ((JeiRuntime.Ingredient<Object>) i).helper().getUid(v, mezz.jei.api.ingredients.subtypes.UidContext.Ingredient) + ": " + runtime.describe(v));
			});
			case "uses", "recipes" -> lookup(ingredient(w[2]), w[1].equals("uses"));
			case "hover" -> {
				// as in the game, JEI asks over a frame the screen has drawn with the mouse there
				screen().renderWithTooltip(new net.minecraft.client.gui.GuiGraphics(), Integer.parseInt(w[2]), Integer.parseInt(w[3]), 0);
				var found = runtime.ingredientUnder(screen(), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				if (found.isEmpty()) {
					out.println("no ingredient");
					return;
				}
				ScreenRectangle area = found.get().getArea();
				out.println("ingredient " + runtime.describe(found.get().getIngredient()) + " at (" + area.left() + ", " + area.top() + ", " + area.width() + "x" + area.height() + ")");
				lookup(found.get().getIngredient(), false);
				lookup(found.get().getIngredient(), true);
			}
			case "click" -> {
				AbstractContainerScreen<?> screen = screen();
				List<RecipeType<?>> types = runtime.clickArea(screen, Integer.parseInt(w[2]) - screen.getGuiLeft(), Integer.parseInt(w[3]) - screen.getGuiTop());
				if (types.isEmpty()) out.println("no recipe area");
				for (RecipeType<?> type : types) {
					IRecipeCategory<?> c = runtime.category(type);
					out.println("opens " + type.getUid() + " \"" + c.getTitle().getString() + "\" " + runtime.recipes.get(type.getUid()).size() + " recipes");
				}
			}
			case "transfer" -> {
				var menu = launcher.client.minecraft.player.containerMenu;
				IRecipeTransferError error = runtime.transfer(menu, launcher.client.minecraft.player, ResourceLocation.parse(w[2]), Integer.parseInt(w[3]), w.length > 4 && w[4].equals("max"));
				out.println(error == null ? "transferred" : "can't transfer (" + error.getType() + "): " + error.message());
			}
			default -> {
				ResourceLocation uid = ResourceLocation.parse(w[1]);
				if (!runtime.categories.containsKey(uid)) throw new IllegalArgumentException("No recipe category " + uid);
				int size = runtime.recipes.get(uid).size();
				for (int i = w.length > 2 ? Integer.parseInt(w[2]) : 0; i < (w.length > 2 ? Integer.parseInt(w[2]) + 1 : size); i++)
					page(runtime.layout(uid, i), i, w.length > 4 ? new double[] {Double.parseDouble(w[3]), Double.parseDouble(w[4])} : null);
			}
		}
	}

	private void page(JeiRuntime.Layout page, int index, double[] mouse) {
		ResourceLocation id = page.category.getRegistryName(page.recipe);
		out.println("recipe " + index + (id == null ? "" : " " + id));
		for (JeiRuntime.RecipeSlot slot : page.slots) {
			out.println("  " + (slot.invisible ? "invisible " + slot.role : slot.role + (slot.name == null ? "" : " " + slot.name) + " (" + slot.x + ", " + slot.y + ")")
					+ slot.renderer + ": " + String.join(" / ", slot.contents.stream().map(runtime::describe).toList()));
			for (String line : slot.tooltip()) out.println("    tooltip: " + line);
		}
		for (String line : page.draw()) out.println("  " + line);
		if (mouse != null) for (String line : page.tooltip(mouse[0], mouse[1])) out.println("  tooltip: " + line);
	}

	private void lookup(Object ingredient, boolean uses) {
		out.println((uses ? "uses: " : "recipes: ") + runtime.lookup(ingredient, uses));
	}

	/** An item id, fluid:<id>, or <ingredient type uid>:<id> of a registered ingredient type (e.g. qmd:particle:qmd:proton). */
	private Object ingredient(String spec) {
		if (spec.startsWith("fluid:")) return new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(spec.substring(6))), 1000);
		for (var i : runtime.ingredients.values())
			if (spec.startsWith(i.type().getUid() + ":"))
				for (Object v : i.all())
					if (String.valueOf(runtime.uid(v)).equals(spec.substring(i.type().getUid().length() + 1))) return v;
		ResourceLocation id = ResourceLocation.parse(spec);
		if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("No item or ingredient " + spec);
		return new ItemStack(BuiltInRegistries.ITEM.get(id));
	}

	private AbstractContainerScreen<?> screen() {
		if (!(launcher.client.minecraft.screen instanceof AbstractContainerScreen<?> screen)) throw new IllegalStateException("No container screen is open");
		return screen;
	}
}
