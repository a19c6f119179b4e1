// Stand-in for JEI's runtime: calls the plug-ins' register methods in JEI's order with recording registrations, lays out and draws recipes, and does JEI's screen actions (click areas, ingredient lookup, recipe transfer).
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.ITickTimer;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.*;
import mezz.jei.api.gui.handlers.*;
import mezz.jei.api.gui.ingredient.*;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.*;
import mezz.jei.api.ingredients.*;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.*;
import mezz.jei.api.registration.*;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class JeiRuntime implements IJeiHelpers, IGuiHelper, IRecipeTransferHandlerHelper {
	public record Ingredient<V>(IIngredientType<V> type, List<V> all, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer, Codec<V> codec) {}
	public record ClickArea(Class<?> screen, IGuiClickableArea area) {}
	public record Transfer(RecipeType<?> type, IRecipeTransferHandler<?, ?> handler) {}

	public final Map<IIngredientType<?>, Ingredient<?>> ingredients = new LinkedHashMap<>();
	public final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
	public final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();
	public final Map<ResourceLocation, List<ItemStack>> catalysts = new LinkedHashMap<>();
	public final List<Transfer> transfers = new ArrayList<>();
	public final List<ClickArea> clickAreas = new ArrayList<>();
	public final List<Map.Entry<Class<?>, IGuiContainerHandler<?>>> containerHandlers = new ArrayList<>();
	private final LongSupplier ticks;
	/** The server side of the player: JEI's transfer packet moves the items in its open menu. */
	private final Supplier<Player> server;

	/** JEI's start: each register method of every plug-in, in JEI's order. */
	public JeiRuntime(List<IModPlugin> plugins, LongSupplier ticks, Supplier<Player> server) {
		this.ticks = ticks;
		this.server = server;
		for (IModPlugin p : plugins) p.registerIngredients(new IModIngredientRegistration() {
			@Override public <V> void register(IIngredientType<V> type, Collection<V> all, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer, Codec<V> codec) {
				if (ingredients.containsKey(type)) throw new IllegalArgumentException("Ingredient type " + type.getUid() + " registered twice");
				ingredients.put(type, new Ingredient<>(type, List.copyOf(all), helper, renderer, codec));
			}
		});
		for (IModPlugin p : plugins) p.registerCategories(new IRecipeCategoryRegistration() {
			@Override public void addRecipeCategories(IRecipeCategory<?>... added) {
				for (IRecipeCategory<?> c : added) {
					if (categories.putIfAbsent(c.getRecipeType().getUid(), c) != null) throw new IllegalArgumentException("Recipe category " + c.getRecipeType().getUid() + " registered twice");
					recipes.put(c.getRecipeType().getUid(), new ArrayList<>());
					catalysts.put(c.getRecipeType().getUid(), new ArrayList<>());
				}
			}
			@Override public IJeiHelpers getJeiHelpers() { return JeiRuntime.this; }
		});
		for (IModPlugin p : plugins) p.registerRecipeCatalysts((stack, types) -> {
			for (RecipeType<?> type : types) category(type);
			for (RecipeType<?> type : types) catalysts.get(type.getUid()).add(stack);
		});
		for (IModPlugin p : plugins) p.registerRecipes(new IRecipeRegistration() {
			@Override public <T> void addRecipes(RecipeType<T> type, List<T> added) {
				IRecipeCategory<T> category = (IRecipeCategory<T>) category(type);
				for (T recipe : added) if (category.isHandled(recipe)) recipes.get(type.getUid()).add(recipe);
			}
		});
		for (IModPlugin p : plugins) p.registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
			@Override public IRecipeTransferHandlerHelper getTransferHelper() { return JeiRuntime.this; }
			@Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> menuClass, MenuType<C> menuType, RecipeType<R> type, int recipeStart, int recipeCount, int inventoryStart, int inventoryCount) {
				addRecipeTransferHandler(createUnregisteredRecipeTransferHandler(createBasicRecipeTransferInfo(menuClass, menuType, type, recipeStart, recipeCount, inventoryStart, inventoryCount)), type);
			}
			@Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
				transfers.add(new Transfer(type, handler));
			}
		});
		for (IModPlugin p : plugins) p.registerGuiHandlers(new IGuiHandlerRegistration() {
			@Override public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> screen, int x, int y, int w, int h, RecipeType<?>... types) {
				clickAreas.add(new ClickArea(screen, IGuiClickableArea.createBasic(x, y, w, h, types)));
			}
			@Override public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> screen, IGuiContainerHandler<T> handler) {
				containerHandlers.add(Map.entry(screen, handler));
			}
		});
	}

	public IRecipeCategory<?> category(RecipeType<?> type) {
		IRecipeCategory<?> category = categories.get(type.getUid());
		if (category == null) throw new IllegalArgumentException("No recipe category " + type.getUid());
		return category;
	}

	// ---- ingredients as text and their identity (JEI's uid)

	public String describe(Object ingredient) {
		if (ingredient instanceof ItemStack stack) return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (ingredient instanceof FluidStack fluid) return fluid.getAmount() + " mB " + BuiltInRegistries.FLUID.getKey(fluid.getFluid());
		for (Ingredient i : ingredients.values())
			if (i.type().getIngredientClass().isInstance(ingredient))
				return String.join(" | ", ((List<Component>) i.renderer().getTooltip(ingredient, Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)).stream().map(Component::getString).toList());
		return String.valueOf(ingredient);
	}

	public Object uid(Object ingredient) {
		// Items and fluids are told apart by registry key alone here, so stacks that differ only
		// in components share a uid, unlike JEI, whose uids also carry the subtypes its plug-ins
		// register.
		if (ingredient instanceof ItemStack stack) return BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (ingredient instanceof FluidStack fluid) return BuiltInRegistries.FLUID.getKey(fluid.getFluid());
		for (Ingredient i : ingredients.values())
			if (i.type().getIngredientClass().isInstance(ingredient)) return i.helper().getUid(ingredient, UidContext.Ingredient);
		return ingredient;
	}

	// ---- a laid-out recipe: its slots, widgets and what it draws

	public final class RecipeSlot implements IRecipeSlotBuilder, IRecipeSlotView {
		public final RecipeIngredientRole role;
		public final int x, y;
		public final boolean invisible;
		public final List<Object> contents = new ArrayList<>();
		public final List<IRecipeSlotRichTooltipCallback> callbacks = new ArrayList<>();
		public String name, renderer = "";

		RecipeSlot(RecipeIngredientRole role, int x, int y, boolean invisible) {
			this.role = role;
			this.x = x;
			this.y = y;
			this.invisible = invisible;
		}

		@Override public <V> IRecipeSlotBuilder addIngredients(IIngredientType<V> type, List<V> list) { contents.addAll(list); return this; }
		@Override public <V> IRecipeSlotBuilder addIngredient(IIngredientType<V> type, V ingredient) { contents.add(ingredient); return this; }
		@Override public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) { contents.addAll(stacks); return this; }
		@Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { contents.add(stack); return this; }
		@Override public IRecipeSlotBuilder setSlotName(String slotName) { name = slotName; return this; }
		@Override public IRecipeSlotBuilder setStandardSlotBackground() { renderer += " [slot background]"; return this; }
		@Override public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
			renderer += " [fluid " + width + "x" + height + " of " + capacity + " mB]";
			return this;
		}
		@Override public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) { callbacks.add(callback); return this; }
		@Override public List<?> getAllIngredients() { return contents; }
		@Override public RecipeIngredientRole getRole() { return role; }

		/**
		 * Gives only the callbacks' lines here, unlike JEI, which shows them after the
		 * ingredient's own tooltip.
		 */
		public List<String> tooltip() {
			List<String> lines = new ArrayList<>();
			for (IRecipeSlotRichTooltipCallback callback : callbacks) callback.onRichTooltip(this, line -> lines.add(line.getString()));
			return lines;
		}
	}

	public record SlotsView(List<IRecipeSlotView> getSlotViews) implements IRecipeSlotsView {}

	public final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView, IRecipeExtrasBuilder {
		public final IRecipeCategory<Object> category;
		public final Object recipe;
		public final List<RecipeSlot> slots = new ArrayList<>();
		/** The widgets' drawing, each at its position. */
		private final List<java.util.function.Consumer<GuiGraphics>> widgets = new ArrayList<>();

		Layout(IRecipeCategory<Object> category, Object recipe) {
			this.category = category;
			this.recipe = recipe;
			// Categories always get an empty focus group here, with nothing to query, unlike JEI,
			// which passes the focus the player looked up.
			IFocusGroup focuses = new IFocusGroup() {};
			category.setRecipe(this, recipe, focuses);
			category.createRecipeExtras(this, recipe, focuses);
		}

		@Override public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
			RecipeSlot slot = new RecipeSlot(role, x, y, false);
			slots.add(slot);
			return slot;
		}
		@Override public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
			RecipeSlot slot = new RecipeSlot(role, 0, 0, true);
			slots.add(slot);
			return slot;
		}
		@Override public List<IRecipeSlotView> getSlotViews() { return slots.stream().filter(s -> !s.invisible).map(s -> (IRecipeSlotView) s).toList(); }

		private IPlaceable placed(java.util.function.BiConsumer<GuiGraphics, int[]> draw) {
			int[] at = new int[2];
			widgets.add(g -> draw.accept(g, at));
			return new IPlaceable() {
				@Override public IPlaceable setPosition(int x, int y) { at[0] = x; at[1] = y; return this; }
			};
		}
		@Override public IPlaceable addDrawableWidget(IDrawable drawable) { return placed((g, at) -> drawable.draw(g, at[0], at[1])); }
		@Override public IPlaceable addText(FormattedText text, int maxWidth, int maxHeight) {
			// maxWidth and maxHeight are ignored here and the text is drawn as one line, unlike
			// JEI, which wraps and cuts it to those bounds.
			return placed((g, at) -> g.drawString(Minecraft.getInstance().font, text.getString(), at[0], at[1], 0xFF000000, false));
		}
		@Override public IScrollBoxWidget addScrollBoxWidget(int width, int height, int x, int y) {
			List<FormattedText> contents = new ArrayList<>();
			widgets.add(g -> {
				g.drawn.add("scroll box (" + x + ", " + y + ", " + width + "x" + height + ")");
				for (FormattedText line : contents) g.drawn.add("  line: " + line.getString());
			});
			return new IScrollBoxWidget() {
				@Override public IScrollBoxWidget setContents(List<FormattedText> lines) { contents.clear(); contents.addAll(lines); return this; }
			};
		}

		/** A frame of the page: the category's background, then its widgets. */
		public List<String> draw() {
			GuiGraphics g = new GuiGraphics();
			category.draw(recipe, this, g, -1, -1);
			for (var widget : widgets) widget.accept(g);
			return g.drawn;
		}

		/** The category's tooltip with the mouse at (x, y) on the page. */
		public List<String> tooltip(double x, double y) {
			List<String> lines = new ArrayList<>();
			category.getTooltip(line -> lines.add(line.getString()), recipe, this, x, y);
			return lines;
		}
	}

	public Layout layout(ResourceLocation uid, int index) {
		IRecipeCategory<?> category = categories.get(uid);
		if (category == null) throw new IllegalArgumentException("No recipe category " + uid);
		return new Layout((IRecipeCategory<Object>) category, recipes.get(uid).get(index));
	}

	/** JEI's R (recipes: the ingredient is an output) or U (uses: an input or catalyst, the category's catalysts included). */
	public List<String> lookup(Object ingredient, boolean uses) {
		Object uid = uid(ingredient);
		List<String> found = new ArrayList<>();
		for (ResourceLocation type : categories.keySet()) {
			if (uses && catalysts.get(type).stream().anyMatch(c -> uid(c).equals(uid))) found.add(type + " (catalyst)");
			for (int i = 0; i < recipes.get(type).size(); i++)
				for (RecipeSlot slot : layout(type, i).slots)
					if ((uses ? slot.role != RecipeIngredientRole.OUTPUT : slot.role == RecipeIngredientRole.OUTPUT) && slot.contents.stream().anyMatch(c -> uid(c).equals(uid))) {
						found.add(type + " recipe " + i);
						break;
					}
		}
		return found;
	}

	// ---- the open screen: the ingredient under the mouse and the recipe click areas

	public Optional<IClickableIngredient<?>> ingredientUnder(AbstractContainerScreen<?> screen, double x, double y) {
		IClickableIngredientFactory factory = new IClickableIngredientFactory() {
			@Override public <V> IBuilder<V> createBuilder(IIngredientType<V> type, V ingredient) {
				return (ax, ay, w, h) -> Optional.of(new IClickableIngredient<V>() {
					@Override public V getIngredient() { return ingredient; }
					@Override public ScreenRectangle getArea() { return new ScreenRectangle(ax, ay, w, h); }
				});
			}
		};
		for (var entry : containerHandlers) {
			if (!entry.getKey().isInstance(screen)) continue;
			Optional<? extends IClickableIngredient<?>> found = ((IGuiContainerHandler) entry.getValue()).getClickableIngredientUnderMouse(factory, screen, x, y);
			if (found.isPresent()) return Optional.of(found.get());
		}
		return Optional.empty();
	}

	/** The recipe types of the first click area under the mouse (x, y relative to the screen's top-left). */
	public List<RecipeType<?>> clickArea(AbstractContainerScreen<?> screen, double x, double y) {
		List<IGuiClickableArea> areas = new ArrayList<>();
		for (ClickArea area : clickAreas) if (area.screen().isInstance(screen)) areas.add(area.area());
		for (var entry : containerHandlers)
			if (entry.getKey().isInstance(screen)) areas.addAll(((IGuiContainerHandler) entry.getValue()).getGuiClickableAreas(screen, x, y));
		for (IGuiClickableArea area : areas) {
			ScreenRectangle r = area.getArea();
			if (x >= r.left() && x < r.left() + r.width() && y >= r.top() && y < r.top() + r.height()) return area.getRecipeTypes();
		}
		return List.of();
	}

	// ---- recipe transfer (the "+" button)

	public record Error(Type getType, String message) implements IRecipeTransferError {}

	/** Finds the handler of the menu and recipe type, checks the transfer, then does it; null when done. */
	public IRecipeTransferError transfer(AbstractContainerMenu menu, Player player, ResourceLocation uid, int index, boolean max) {
		Layout layout = layout(uid, index);
		for (Transfer t : transfers) {
			IRecipeTransferHandler handler = t.handler();
			if (!t.type().getUid().equals(uid) || !handler.getContainerClass().isInstance(menu)) continue;
			if (((Optional<MenuType<?>>) handler.getMenuType()).map(type -> type != menu.getType()).orElse(false)) continue;
			IRecipeTransferContext context = new IRecipeTransferContext() {
				@Override public AbstractContainerMenu getContainer() { return menu; }
				@Override public Object getRecipe() { return layout.recipe; }
				@Override public IRecipeSlotsView getRecipeSlots() { return layout; }
				@Override public Player getPlayer() { return player; }
				@Override public boolean isMaxTransfer() { return max; }
			};
			IRecipeTransferError error = handler.transferRecipe(context, false);
			return error != null ? error : handler.transferRecipe(context, true);
		}
		return new Error(IRecipeTransferError.Type.INTERNAL, "no transfer handler for " + uid + " into " + menu.getClass().getSimpleName());
	}

	@Override public <C extends AbstractContainerMenu, R> IRecipeTransferInfo<C, R> createBasicRecipeTransferInfo(Class<? extends C> menuClass, MenuType<C> menuType, RecipeType<R> type,
			int recipeStart, int recipeCount, int inventoryStart, int inventoryCount) {
		return new IRecipeTransferInfo<>() {
			@Override public Class<? extends C> getContainerClass() { return menuClass; }
			@Override public Optional<MenuType<C>> getMenuType() { return Optional.ofNullable(menuType); }
			@Override public RecipeType<R> getRecipeType() { return type; }
			@Override public List<Slot> getRecipeSlots(C menu, R recipe) { return menu.slots.subList(recipeStart, recipeStart + recipeCount); }
			@Override public List<Slot> getInventorySlots(C menu, R recipe) { return menu.slots.subList(inventoryStart, inventoryStart + inventoryCount); }
		};
	}

	/**
	 * JEI's basic handler: every input slot needs one of its stacks (at its count) in the recipe or inventory slots; the transfer
	 * empties the recipe slots into the inventory, then moves each input (max: as many times as fit) into its recipe slot, on the server.
	 */
	@Override public <C extends AbstractContainerMenu, R> IRecipeTransferHandler<C, R> createUnregisteredRecipeTransferHandler(IRecipeTransferInfo<C, R> info) {
		return new IRecipeTransferHandler<>() {
			@Override public Class<? extends C> getContainerClass() { return info.getContainerClass(); }
			@Override public Optional<MenuType<C>> getMenuType() { return info.getMenuType(); }
			@Override public RecipeType<R> getRecipeType() { return info.getRecipeType(); }
			@Override public IRecipeTransferError transferRecipe(C clientMenu, R recipe, IRecipeSlotsView slots, Player player, boolean max, boolean doTransfer) {
				// The clientMenu argument is ignored here: both the check and the move read the
				// server player's menu, while JEI checks against the client menu and only the move
				// runs on the server.
				C menu = (C) server.get().containerMenu;
				List<IRecipeSlotView> inputs = slots.getSlotViews(RecipeIngredientRole.INPUT);
				List<Slot> targets = info.getRecipeSlots(menu, recipe), sources = new ArrayList<>(info.getInventorySlots(menu, recipe));
				if (inputs.size() > targets.size()) return new Error(IRecipeTransferError.Type.INTERNAL, "the recipe has more inputs than the menu has slots");
				List<ItemStack> chosen = new ArrayList<>();
				List<ItemStack> available = new ArrayList<>();
				for (Slot s : targets) available.add(s.getItem().copy());
				for (Slot s : sources) available.add(s.getItem().copy());
				for (IRecipeSlotView input : inputs) {
					ItemStack pick = input.getItemStacks().filter(want -> take(available, want, false)).findFirst().orElse(null);
					if (pick == null) return new Error(IRecipeTransferError.Type.USER_FACING, "missing: " + input.getItemStacks().map(JeiRuntime.this::describe).toList());
					take(available, pick, true);
					chosen.add(pick);
				}
				if (!doTransfer) return null;
				for (Slot target : targets) {
					ItemStack back = target.getItem().copy();
					target.set(ItemStack.EMPTY);
					for (Slot s : sources) back = s.safeInsert(back, back.getCount());
					target.set(back);
				}
				for (int i = 0; i < chosen.size(); i++) {
					ItemStack want = chosen.get(i);
					int times = max ? Math.max(1, Math.min(want.getMaxStackSize(), targets.get(i).getMaxStackSize(want)) / want.getCount()) : 1;
					for (int n = 0; n < times; n++) {
						int need = want.getCount();
						for (Slot s : sources) {
							if (need == 0) break;
							if (!ItemStack.isSameItemSameComponents(s.getItem(), want)) continue;
							ItemStack moved = s.remove(Math.min(need, s.getItem().getCount()));
							need -= moved.getCount();
							ItemStack rest = targets.get(i).safeInsert(moved, moved.getCount());
							if (!rest.isEmpty()) s.safeInsert(rest, rest.getCount());
						}
					}
				}
				menu.broadcastChanges();
				return null;
			}
		};
	}

	private static boolean take(List<ItemStack> available, ItemStack want, boolean remove) {
		int need = want.getCount();
		for (ItemStack have : available) {
			if (need <= 0) break;
			if (!ItemStack.isSameItemSameComponents(have, want)) continue;
			int n = Math.min(need, have.getCount());
			if (remove) have.shrink(n);
			need -= n;
		}
		return need <= 0;
	}

	@Override public IRecipeSlotsView createRecipeSlotsView(List<IRecipeSlotView> slotViews) { return new SlotsView(List.copyOf(slotViews)); }

	@Override public <C extends AbstractContainerMenu, R> IRecipeTransferError transferRecipeWithInputAlternatives(IRecipeTransferHandler<C, R> handler, IRecipeTransferContext<R, C> context,
			List<IRecipeSlotsView> alternatives, boolean doTransfer) {
		IRecipeTransferError first = null;
		for (IRecipeSlotsView slots : alternatives) {
			IRecipeTransferError error = handler.transferRecipe(context.getContainer(), context.getRecipe(), slots, context.getPlayer(), context.isMaxTransfer(), false);
			if (error == null) return doTransfer ? handler.transferRecipe(context.getContainer(), context.getRecipe(), slots, context.getPlayer(), context.isMaxTransfer(), true) : null;
			if (first == null) first = error;
		}
		return first;
	}

	// ---- the GUI helper: drawables record their drawing into the GuiGraphics

	@Override public IGuiHelper getGuiHelper() { return this; }

	@Override public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
		return new IDrawableStatic() {
			@Override public int getWidth() { return width; }
			@Override public int getHeight() { return height; }
			@Override public void draw(GuiGraphics g, int x, int y) { draw(g, x, y, 0, 0, 0, 0); }
			@Override public void draw(GuiGraphics g, int x, int y, int top, int bottom, int left, int right) {
				if (width - left - right > 0 && height - top - bottom > 0) g.blit(texture, x + left, y + top, u + left, v + top, width - left - right, height - top - bottom);
			}
		};
	}

	@Override public ITickTimer createTickTimer(int ticksPerCycle, int maxValue, boolean countDown) {
		return new ITickTimer() {
			@Override public int getValue() {
				int value = (int) (ticks.getAsLong() % ticksPerCycle * maxValue / ticksPerCycle);
				return countDown ? maxValue - value : value;
			}
			@Override public int getMaxValue() { return maxValue; }
		};
	}

	/** Revealed by the tick timer from the start side (inverted: hidden from it). */
	@Override public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection start, boolean inverted) {
		boolean vertical = start == IDrawableAnimated.StartDirection.TOP || start == IDrawableAnimated.StartDirection.BOTTOM;
		ITickTimer timer = createTickTimer(ticksPerCycle, vertical ? drawable.getHeight() : drawable.getWidth(), inverted);
		return new IDrawableAnimated() {
			@Override public int getWidth() { return drawable.getWidth(); }
			@Override public int getHeight() { return drawable.getHeight(); }
			@Override public void draw(GuiGraphics g, int x, int y) {
				int hidden = timer.getMaxValue() - timer.getValue();
				switch (start) {
					case TOP -> drawable.draw(g, x, y, 0, hidden, 0, 0);
					case BOTTOM -> drawable.draw(g, x, y, hidden, 0, 0, 0);
					case LEFT -> drawable.draw(g, x, y, 0, 0, 0, hidden);
					case RIGHT -> drawable.draw(g, x, y, 0, 0, hidden, 0);
				}
			}
		};
	}

	@Override public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
		if (type == VanillaTypes.ITEM_STACK) return item((ItemStack) ingredient);
		Ingredient<V> registered = (Ingredient<V>) ingredients.get(type);
		if (registered == null && type != NeoForgeTypes.FLUID_STACK) throw new IllegalArgumentException("Unregistered ingredient type " + type.getUid());
		// A fluid type that no plug-in registered draws only a text line here, unlike JEI, which
		// renders the fluid itself.
		return registered == null ? sized(g -> g.drawn.add("fluid " + describe(ingredient))) : createDrawableIngredient(registered.renderer(), ingredient);
	}

	@Override public <V> IDrawable createDrawableIngredient(IIngredientRenderer<V> renderer, V ingredient) {
		return sized(g -> renderer.render(g, ingredient));
	}

	@Override public IDrawable createDrawableItemLike(ItemLike itemLike) { return item(new ItemStack(itemLike)); }

	private IDrawable item(ItemStack stack) { return sized(g -> g.renderItem(stack, 0, 0)); }

	private static IDrawable sized(java.util.function.Consumer<GuiGraphics> draw) {
		return new IDrawable() {
			// Always 16 by 16 here, unlike JEI, whose drawable ingredient takes its size from the
			// renderer's width and height.
			@Override public int getWidth() { return 16; }
			@Override public int getHeight() { return 16; }
			@Override public void draw(GuiGraphics g, int x, int y) {
				g.pose().pushPose();
				g.pose().translate(x, y, 0);
				draw.accept(g);
				g.pose().popPose();
			}
		};
	}
}
