package lach_01298.qmd.compat.jei;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lach_01298.qmd.block.menu.chamber.AbstractChamberMenu;
import lach_01298.qmd.block.menu.chamber.NeutralContainmentMenu;
import lach_01298.qmd.block.menu.chamber.TargetChamberMenu;
import lach_01298.qmd.client.screen.chamber.AbstractChamberScreen;
import lach_01298.qmd.client.screen.chamber.BeamDumpScreen;
import lach_01298.qmd.client.screen.chamber.CollisionChamberScreen;
import lach_01298.qmd.client.screen.chamber.DecayChamberScreen;
import lach_01298.qmd.client.screen.chamber.NeutralContainmentScreen;
import lach_01298.qmd.client.screen.chamber.NucleosynthesisChamberScreen;
import lach_01298.qmd.client.screen.chamber.TargetChamberScreen;
import lach_01298.qmd.compat.jei.category.chamber.BeamDumpCategory;
import lach_01298.qmd.compat.jei.category.chamber.CellFillingCategory;
import lach_01298.qmd.compat.jei.category.chamber.CollisionChamberCategory;
import lach_01298.qmd.compat.jei.category.chamber.DecayChamberCategory;
import lach_01298.qmd.compat.jei.category.chamber.NeutralContainmentCategory;
import lach_01298.qmd.compat.jei.category.chamber.NucleosynthesisChamberCategory;
import lach_01298.qmd.compat.jei.category.chamber.TargetChamberCategory;
import lach_01298.qmd.compat.jei.category.chamber.VacuumChamberHeatingCategory;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.recipe.chamber.BeamDumpRecipe;
import lach_01298.qmd.recipe.chamber.CellFillingRecipe;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.CollisionChamberRecipe;
import lach_01298.qmd.recipe.chamber.DecayChamberRecipe;
import lach_01298.qmd.recipe.chamber.NeutralContainmentRecipe;
import lach_01298.qmd.recipe.chamber.NucleosynthesisChamberRecipe;
import lach_01298.qmd.recipe.chamber.TargetChamberRecipe;
import lach_01298.qmd.recipe.chamber.VacuumChamberHeatingRecipe;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDMenus;
import lach_01298.qmd.registry.QMDRecipes;

import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferContext;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * All JEI integration for the chambers in one spot:
 * <ul>
 *   <li>One {@link RecipeType} and category per {@link ChamberKind}.</li>
 *   <li>Every controller block is a catalyst of its kind ({@link #catalysts}).</li>
 *   <li>Each chamber screen's {@code recipeArea} becomes a clickable region for that chamber's
 *       category, and its instruments are registered through a {@link MachineGuiHandler} ({@link #gui}).</li>
 *   <li>Recipe transfer ({@link #transfers}) for the target chamber and the cell-filling recipes.</li>
 * </ul>
 */
public final class ChamberJei {
  /**
   * These must stay above TYPES. Static fields initialise in order, and Map.of rejects null
   * values, so moving TYPES up would fail class initialisation. TYPES also needs an entry for
   * every kind a controller or chamber menu reports.
   */
  public static final RecipeType<RecipeHolder<TargetChamberRecipe>> TARGET_CHAMBER = type(ChamberKind.TARGET_CHAMBER);
  public static final RecipeType<RecipeHolder<DecayChamberRecipe>> DECAY_CHAMBER = type(ChamberKind.DECAY_CHAMBER);
  public static final RecipeType<RecipeHolder<CollisionChamberRecipe>> COLLISION_CHAMBER = type(ChamberKind.COLLISION_CHAMBER);
  public static final RecipeType<RecipeHolder<BeamDumpRecipe>> BEAM_DUMP = type(ChamberKind.BEAM_DUMP);
  public static final RecipeType<RecipeHolder<NeutralContainmentRecipe>> NEUTRAL_CONTAINMENT = type(ChamberKind.NEUTRAL_CONTAINMENT);
  public static final RecipeType<RecipeHolder<CellFillingRecipe>> CELL_FILLING = type(ChamberKind.CELL_FILLING);
  public static final RecipeType<RecipeHolder<NucleosynthesisChamberRecipe>> NUCLEOSYNTHESIS_CHAMBER = type(ChamberKind.NUCLEOSYNTHESIS_CHAMBER);
  public static final RecipeType<RecipeHolder<VacuumChamberHeatingRecipe>> VACUUM_CHAMBER_HEATING = type(ChamberKind.VACUUM_CHAMBER_HEATING);

  /**
   * The JEI recipe type for each chamber kind.
   */
  private static final Map<ChamberKind, RecipeType<?>> TYPES = Map.of(ChamberKind.TARGET_CHAMBER, TARGET_CHAMBER, ChamberKind.DECAY_CHAMBER, DECAY_CHAMBER,
    ChamberKind.COLLISION_CHAMBER, COLLISION_CHAMBER, ChamberKind.BEAM_DUMP, BEAM_DUMP, ChamberKind.NEUTRAL_CONTAINMENT, NEUTRAL_CONTAINMENT,
    ChamberKind.CELL_FILLING, CELL_FILLING, ChamberKind.NUCLEOSYNTHESIS_CHAMBER, NUCLEOSYNTHESIS_CHAMBER,
    ChamberKind.VACUUM_CHAMBER_HEATING, VACUUM_CHAMBER_HEATING);

  private static <R extends AbstractChamberRecipe> RecipeType<RecipeHolder<R>> type(ChamberKind kind) {
    // Each kind's id becomes the type path in the qmd namespace, so ids must be unique across
    // kinds.
    return RecipeType.createRecipeHolderType(ResourceLocation.fromNamespaceAndPath("qmd", kind.id()));
  }

  /**
   * Registers every chamber category.
   */
  public static void categories(IRecipeCategoryRegistration registration) {
    var guiHelper = registration.getJeiHelpers().getGuiHelper();
    registration.addRecipeCategories(new TargetChamberCategory(guiHelper), new DecayChamberCategory(guiHelper), new CollisionChamberCategory(guiHelper),
      new BeamDumpCategory(guiHelper), new NeutralContainmentCategory(guiHelper), new CellFillingCategory(guiHelper),
      new NucleosynthesisChamberCategory(guiHelper), new VacuumChamberHeatingCategory(guiHelper));
  }

  /**
   * Adds every chamber recipe from the recipe manager to its JEI recipe type.
   */
  public static void recipes(IRecipeRegistration registration, RecipeManager manager) {
    recipes(registration, manager, TARGET_CHAMBER, QMDRecipes.TARGET_CHAMBER_TYPE.get());
    recipes(registration, manager, DECAY_CHAMBER, QMDRecipes.DECAY_CHAMBER_TYPE.get());
    recipes(registration, manager, COLLISION_CHAMBER, QMDRecipes.COLLISION_CHAMBER_TYPE.get());
    recipes(registration, manager, BEAM_DUMP, QMDRecipes.BEAM_DUMP_TYPE.get());
    recipes(registration, manager, NEUTRAL_CONTAINMENT, QMDRecipes.NEUTRAL_CONTAINMENT_TYPE.get());
    recipes(registration, manager, CELL_FILLING, QMDRecipes.CELL_FILLING_TYPE.get());
    recipes(registration, manager, NUCLEOSYNTHESIS_CHAMBER, QMDRecipes.NUCLEOSYNTHESIS_CHAMBER_TYPE.get());
    recipes(registration, manager, VACUUM_CHAMBER_HEATING, QMDRecipes.VACUUM_CHAMBER_HEATING_TYPE.get());
  }

  /**
   * The generic signature ties each JEI type to the vanilla recipe type of the same recipe class,
   * so a mismatched pair fails to compile.
   */
  private static <R extends AbstractChamberRecipe> void recipes(IRecipeRegistration registration, RecipeManager manager,
      RecipeType<RecipeHolder<R>> jeiType, net.minecraft.world.item.crafting.RecipeType<R> type) {
    // Sorting by id gives JEI a fixed recipe order regardless of the order the recipe manager
    // returns.
    registration.addRecipes(jeiType, manager.getAllRecipesFor(type).stream().sorted(Comparator.comparing(holder -> holder.id().toString())).toList());
  }

  /**
   * Makes every controller block a catalyst for its type.
   */
  public static void catalysts(IRecipeCatalystRegistration registration) {
    // Every controller block is a catalyst of its own chamber's type.
    for (var part : ChamberPart.values())
      if (part.controller()) registration.addRecipeCatalyst(new ItemStack(QMDBlocks.CHAMBER_PARTS.get(part).get()), TYPES.get(part.kind));
    // The containment controller also catalyses cell filling.
    registration.addRecipeCatalyst(new ItemStack(
      QMDBlocks.CHAMBER_PARTS.get(ChamberPart.CONTAINMENT_CONTROLLER).get()), CELL_FILLING);
    // The nucleosynthesis controller and the heater vent catalyse vacuum chamber heating.
    registration.addRecipeCatalyst(new ItemStack(
      QMDBlocks.CHAMBER_PARTS.get(ChamberPart.NUCLEOSYNTHESIS_CONTROLLER).get()), VACUUM_CHAMBER_HEATING);
    // Vacuum chamber heating has two catalysts, this vent and the nucleosynthesis controller
    // above.
    registration.addRecipeCatalyst(new ItemStack(
      QMDBlocks.CHAMBER_PARTS.get(ChamberPart.HEATER_VENT).get()), VACUUM_CHAMBER_HEATING);
  }

  /**
   * Registers each chamber screen's {@link AbstractChamberScreen#recipeArea recipeArea} as a clickable region for its category, so clicking it
   * opens the recipe view.
   */
  public static void gui(IGuiHandlerRegistration registration) {
    // Cell filling and vacuum chamber heating get no clickable area here; they are reached through
    // their catalysts and the recipe list.
    registration.addGuiContainerHandler(TargetChamberScreen.class, new GuiHandler<>());
    registration.addGuiContainerHandler(DecayChamberScreen.class, new GuiHandler<>());
    registration.addGuiContainerHandler(CollisionChamberScreen.class, new GuiHandler<>());
    registration.addGuiContainerHandler(BeamDumpScreen.class, new GuiHandler<>());
    registration.addGuiContainerHandler(NeutralContainmentScreen.class, new GuiHandler<>());
    registration.addGuiContainerHandler(NucleosynthesisChamberScreen.class, new GuiHandler<>());
  }

  /**
   * Registers recipe transfer for the target chamber and for cell filling.
   */
  public static void transfers(IRecipeTransferRegistration registration) {
    var helper = registration.getTransferHelper();
    // Only these two types support transfer, and both menus must follow the slot layout set in
    // ItemTransfer.
    registration.addRecipeTransferHandler(new TargetTransfer(helper), TARGET_CHAMBER);
    registration.addRecipeTransferHandler(new CellTransfer(helper), CELL_FILLING);
  }

  /** The chamber screens' recipe-area click regions plus their instrument rects. */
  private static final class GuiHandler<S extends AbstractChamberScreen<?>> extends MachineGuiHandler<S> {
    GuiHandler() {
      super(AbstractChamberScreen::instruments);
    }

    @Override
    public Collection<IGuiClickableArea> getGuiClickableAreas(S screen, double mouseX, double mouseY) {
      var area = screen.recipeArea();
      // The category comes from the menu's kind rather than the screen class, so one handler type
      // serves every chamber screen.
      return List.of(IGuiClickableArea.createBasic(area.left(), area.top(), area.width(), area.height(),
        TYPES.get(screen.getMenu().kind())));
    }
  }

  /**
   * The shared machinery behind the chamber item transfers: a basic JEI transfer handler over the menu, fed only the recipe's input slots
   * that hold items.
   */
  private static abstract class ItemTransfer<M extends AbstractChamberMenu, R extends AbstractChamberRecipe> implements IRecipeTransferHandler<M, RecipeHolder<R>> {
    private final IRecipeTransferHandlerHelper helper;
    private final IRecipeTransferHandler<M, RecipeHolder<R>> delegate;
    private final Class<M> menuClass;
    private final MenuType<M> menuType;
    private final RecipeType<RecipeHolder<R>> recipeType;

    ItemTransfer(IRecipeTransferHandlerHelper helper, Class<M> menuClass, MenuType<M> menuType, RecipeType<RecipeHolder<R>> recipeType) {
      this.helper = helper;
      this.menuClass = menuClass;
      this.menuType = menuType;
      this.recipeType = recipeType;
      // Index 1 lies between the recipe slot and the inventory, so transfers never put items into
      // it or take them from it. Every menu handled here must keep this layout.
      this.delegate = helper.createUnregisteredRecipeTransferHandler(
        // One recipe slot at index 0; the player inventory's 36 slots start at index 2.
        helper.createBasicRecipeTransferInfo(menuClass, menuType, recipeType, 0, 1, 2, 36));
    }

    @Override
    public Class<M> getContainerClass() {
      return this.menuClass;
    }

    @Override
    public Optional<MenuType<M>> getMenuType() {
      return Optional.of(this.menuType);
    }

    @Override
    public RecipeType<RecipeHolder<R>> getRecipeType() {
      return this.recipeType;
    }

    private List<IRecipeSlotView> inputs(IRecipeSlotsView slots) {
      // Only input slots that show items are kept. Fluid or particle inputs are dropped, so the
      // basic handler sees just the item ingredient for its single recipe slot.
      return slots.getSlotViews(RecipeIngredientRole.INPUT).stream().filter(view -> view.getItemStacks().findAny().isPresent()).toList();
    }

    @Override
    public IRecipeTransferError transferRecipe(M menu, RecipeHolder<R> recipe, IRecipeSlotsView slots, Player player, boolean max, boolean transfer) {
      // The recipe's slots are swapped for the item-only view before delegating, as in the context
      // overload below.
      return this.delegate.transferRecipe(menu, recipe, this.helper.createRecipeSlotsView(this.inputs(slots)), player, max, transfer);
    }

    @Override
    public IRecipeTransferError transferRecipe(IRecipeTransferContext<RecipeHolder<R>, M> context, boolean transfer) {
      // The filtered view is passed as the only input alternative.
      return this.helper.transferRecipeWithInputAlternatives(this.delegate, context, List.of(this.helper.createRecipeSlotsView(this.inputs(context.getRecipeSlots()))),
        transfer);
    }
  }

  /** Recipe transfer into the target chamber menu. */
  private static final class TargetTransfer extends ItemTransfer<TargetChamberMenu, TargetChamberRecipe> {
    TargetTransfer(IRecipeTransferHandlerHelper helper) {
      super(helper, TargetChamberMenu.class, QMDMenus.TARGET_CHAMBER.get(), TARGET_CHAMBER);
    }
  }

  /** Cell-filling recipe transfer into the neutral containment menu. */
  private static final class CellTransfer extends ItemTransfer<NeutralContainmentMenu, CellFillingRecipe> {
    CellTransfer(IRecipeTransferHandlerHelper helper) {
      super(helper, NeutralContainmentMenu.class, QMDMenus.NEUTRAL_CONTAINMENT.get(), CELL_FILLING);
    }
  }

  /**
   * This class holds static registration helpers only and is never instantiated.
   */
  private ChamberJei() {
  }
}
