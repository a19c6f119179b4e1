/*
 * Connects the particle accelerator machines to JEI. It declares three recipe types in the qmd
 * namespace and registers a display category for each. It loads their recipes from the client's
 * synced recipe manager, marks source, controller and cooler blocks as catalysts, adds a clickable
 * recipe area to eight accelerator screens, and installs item transfer handlers for the source and
 * mass spectrometer menus. QMDJeiPlugin calls the static methods once per JEI registration phase.
 * TYPES links the recipe kind a screen reports to the JEI type its click area opens.
 */
package lach_01298.qmd.compat.jei;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lach_01298.qmd.block.menu.accelerator.AbstractAcceleratorMenu;
import lach_01298.qmd.block.menu.accelerator.AcceleratorSourceMenu;
import lach_01298.qmd.block.menu.accelerator.MassSpectrometerMenu;
import lach_01298.qmd.client.screen.accelerator.AbstractAcceleratorScreen;
import lach_01298.qmd.client.screen.accelerator.AcceleratorPartScreen;
import lach_01298.qmd.client.screen.accelerator.AcceleratorSourceScreen;
import lach_01298.qmd.client.screen.accelerator.BeamDiverterScreen;
import lach_01298.qmd.client.screen.accelerator.BeamSplitterScreen;
import lach_01298.qmd.client.screen.accelerator.DeceleratorScreen;
import lach_01298.qmd.client.screen.accelerator.LinearAcceleratorScreen;
import lach_01298.qmd.client.screen.accelerator.MassSpectrometerScreen;
import lach_01298.qmd.client.screen.accelerator.RingAcceleratorScreen;
import lach_01298.qmd.compat.jei.category.accelerator.AcceleratorCoolingCategory;
import lach_01298.qmd.compat.jei.category.accelerator.AcceleratorSourceCategory;
import lach_01298.qmd.compat.jei.category.accelerator.MassSpectrometerCategory;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;
import lach_01298.qmd.recipe.accelerator.AbstractAcceleratorRecipe;
import lach_01298.qmd.recipe.accelerator.AcceleratorCoolingRecipe;
import lach_01298.qmd.recipe.accelerator.AcceleratorRecipeKind;
import lach_01298.qmd.recipe.accelerator.AcceleratorSourceRecipe;
import lach_01298.qmd.recipe.accelerator.MassSpectrometerRecipe;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDMenus;
import lach_01298.qmd.registry.QMDRecipes;

import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/** JEI registrations for accelerator recipe types, menus, and client screens. */
public final class QMDAcceleratorJei {
    /**
     * Each id is resolved in the qmd namespace, so this field becomes qmd:accelerator_source. The
     * holder's recipe class comes only from the field's declared type.
     */
    public static final RecipeType<RecipeHolder<AcceleratorSourceRecipe>> SOURCE = type("accelerator_source");
    public static final RecipeType<RecipeHolder<AcceleratorCoolingRecipe>> COOLING = type("accelerator_cooling");
    public static final RecipeType<RecipeHolder<MassSpectrometerRecipe>> SPECTROMETER = type("mass_spectrometer");
    /**
     * Lookup table for GuiHandler's click areas. Map.of builds an immutable map and rejects
     * duplicate or null keys. If a screen reports a kind not listed here, get returns null and
     * that null is passed on as the area's recipe type.
     */
    private static final Map<AcceleratorRecipeKind, RecipeType<?>> TYPES = Map.of(
            AcceleratorRecipeKind.SOURCE, SOURCE,
            AcceleratorRecipeKind.COOLING, COOLING,
            AcceleratorRecipeKind.SPECTROMETER, SPECTROMETER);

    private QMDAcceleratorJei() {
    }

    /**
     * R is inferred from the assignment target, so nothing at runtime ties the id to the recipe
     * class. Keeping them matched is up to the caller.
     */
    private static <R extends AbstractAcceleratorRecipe> RecipeType<RecipeHolder<R>> type(String id) {
        return RecipeType.createRecipeHolderType(ResourceLocation.fromNamespaceAndPath("qmd", id));
    }

    /**
     * All three categories share the one GUI helper that JEI supplies for this registration.
     */
    public static void categories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(new AcceleratorSourceCategory(gui), new AcceleratorCoolingCategory(gui),
                new MassSpectrometerCategory(gui));
    }

    /**
     * QMDJeiPlugin.registerRecipes already throws when there is no connection, so this guard only
     * matters when the method is called some other way. In that case it registers nothing rather
     * than failing.
     */
    public static void recipes(IRecipeRegistration registration) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return;
        }
        RecipeManager manager = connection.getRecipeManager();
        // Recipes are added in whatever order the manager returns them. QMDJeiRecipes, by
        // contrast, sorts by id.
        registration.addRecipes(SOURCE, manager.getAllRecipesFor(QMDRecipes.ACCELERATOR_SOURCE_TYPE.get()));
        registration.addRecipes(COOLING, manager.getAllRecipesFor(QMDRecipes.ACCELERATOR_COOLING_TYPE.get()));
        registration.addRecipes(SPECTROMETER, manager.getAllRecipesFor(QMDRecipes.MASS_SPECTROMETER_TYPE.get()));
    }

    /**
     * Catalysts for three types. The three listed ids go to SOURCE, the spectrometer controller
     * goes to SPECTROMETER, and every part whose role is CONTROLLER or COOLER goes to COOLING.
     * Each id, and each part key, must exist in ACCELERATOR_BLOCKS, because the lookup result is
     * dereferenced directly. A block from the first list whose part role is CONTROLLER becomes a
     * catalyst for both SOURCE and COOLING.
     */
    public static void catalysts(IRecipeCatalystRegistration registration) {
        for (String id : List.of("accelerator_ion_source_basic", "accelerator_ion_source_laser",
                "linear_accelerator_controller")) {
            registration.addRecipeCatalyst(new ItemStack(QMDBlocks.ACCELERATOR_BLOCKS.get(id).get()), SOURCE);
        }
        registration.addRecipeCatalyst(
                new ItemStack(QMDBlocks.ACCELERATOR_BLOCKS.get("mass_spectrometer_controller").get()), SPECTROMETER);
        for (var entry : QMDBlocks.ACCELERATOR_PARTS.entrySet()) {
            if (entry.getValue().role == AcceleratorPartType.Role.CONTROLLER
                    || entry.getValue().role == AcceleratorPartType.Role.COOLER) {
                registration.addRecipeCatalyst(new ItemStack(QMDBlocks.ACCELERATOR_BLOCKS.get(entry.getKey()).get()),
                        COOLING);
            }
        }
    }

    /**
     * Each of the eight screen classes gets its own GuiHandler instance. They all compute their
     * click area the same way.
     */
    public static void gui(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(LinearAcceleratorScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(RingAcceleratorScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(DeceleratorScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(BeamDiverterScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(BeamSplitterScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(MassSpectrometerScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(AcceleratorSourceScreen.class, new GuiHandler<>());
        registration.addGuiContainerHandler(AcceleratorPartScreen.class, new GuiHandler<>());
    }

    /**
     * Only the source and spectrometer types get transfer handlers. COOLING recipes can be viewed
     * but not moved into a menu.
     */
    public static void transfers(IRecipeTransferRegistration registration) {
        registration.addRecipeTransferHandler(new SourceTransfer(registration.getTransferHelper()), SOURCE);
        registration.addRecipeTransferHandler(new SpectrometerTransfer(registration.getTransferHelper()), SPECTROMETER);
    }

    /**
     * Hands MachineGuiHandler the screen's instruments accessor. It also supplies one click area
     * per screen, built from the screen's recipe rectangle and tied to the type in TYPES for the
     * screen's recipe kind. For example, a screen reporting COOLING gets an area that opens the
     * qmd:accelerator_cooling recipes.
     */
    private static final class GuiHandler<S extends AbstractAcceleratorScreen<?>>
            extends MachineGuiHandler<S> {
        GuiHandler() {
            super(AbstractAcceleratorScreen::instruments);
        }

        @Override
        public Collection<IGuiClickableArea> getGuiClickableAreas(S screen, double mouseX, double mouseY) {
            // The rectangle is read on every call, so the area follows whatever the screen
            // currently returns.
            ScreenRectangle area = screen.recipeArea();
            return List.of(IGuiClickableArea.createBasic(area.left(), area.top(), area.width(), area.height(),
                    TYPES.get(screen.recipeKind())));
        }
    }

    /**
     * Adapts JEI's basic item transfer to accelerator menus. The constructor builds a delegate
     * that fills one recipe slot, menu slot 0, and draws from 36 player inventory slots starting
     * at inventoryStart. Both transferRecipe overloads first drop input slots that hold no item,
     * then hand the reduced view to the delegate.
     */
    private abstract static class ItemTransfer<M extends AbstractAcceleratorMenu, R extends AbstractAcceleratorRecipe>
            implements IRecipeTransferHandler<M, RecipeHolder<R>> {
        private final IRecipeTransferHandlerHelper helper;
        /**
         * Built by the helper but never registered with JEI on its own. It performs the actual
         * slot moves, while this class supplies the menu and recipe types.
         */
        private final IRecipeTransferHandler<M, RecipeHolder<R>> delegate;
        private final Class<M> menuClass;
        private final MenuType<M> menuType;
        private final RecipeType<RecipeHolder<R>> recipeType;

        ItemTransfer(IRecipeTransferHandlerHelper helper, Class<M> menuClass, MenuType<M> menuType,
                     RecipeType<RecipeHolder<R>> recipeType, int inventoryStart) {
            this.helper = helper;
            this.menuClass = menuClass;
            this.menuType = menuType;
            this.recipeType = recipeType;
            // Arguments are the recipe slot start 0 and count 1, then the inventory start and
            // count 36. With inventoryStart 2, the player inventory is menu slots 2 through 37.
            this.delegate = helper.createUnregisteredRecipeTransferHandler(helper.createBasicRecipeTransferInfo(
                    menuClass, menuType, recipeType, 0, 1, inventoryStart, 36));
        }

        @Override
        public Class<M> getContainerClass() {
            return menuClass;
        }

        @Override
        public Optional<MenuType<M>> getMenuType() {
            return Optional.of(menuType);
        }

        @Override
        public RecipeType<RecipeHolder<R>> getRecipeType() {
            return recipeType;
        }

        /**
         * Keeps only input slots that can show at least one item stack. Slots that are empty or
         * hold only non-item ingredients are removed. This way the delegate, which fills a single
         * menu slot, sees only the item inputs. For example, a recipe with one item input and one
         * non-item input produces a one-slot view.
         */
        private List<IRecipeSlotView> inputs(IRecipeSlotsView slots) {
            return slots.getSlotViews(RecipeIngredientRole.INPUT).stream()
                    .filter(slot -> slot.getItemStacks().findAny().isPresent()).toList();
        }

        /**
         * Passes the filtered inputs as the only alternative list, so JEI checks the player's
         * items against item inputs alone.
         */
        public IRecipeTransferError transferRecipe(IRecipeTransferContext<RecipeHolder<R>, M> context,
                                                   boolean transfer) {
            return helper.transferRecipeWithInputAlternatives(delegate, context,
                    List.of(helper.createRecipeSlotsView(inputs(context.getRecipeSlots()))), transfer);
        }

        /**
         * Applies the same input filter, then calls the delegate directly with the reduced view.
         */
        @Override
        public IRecipeTransferError transferRecipe(M menu, RecipeHolder<R> recipe, IRecipeSlotsView slots,
                                                   Player player, boolean max, boolean transfer) {
            return delegate.transferRecipe(menu, recipe, helper.createRecipeSlotsView(inputs(slots)), player, max,
                    transfer);
        }
    }

    /**
     * Menu slot 0 receives the ingredient, and the player inventory is menu slots 2 through 37.
     * Slot 1 is never touched by the transfer.
     */
    private static final class SourceTransfer extends ItemTransfer<AcceleratorSourceMenu, AcceleratorSourceRecipe> {
        SourceTransfer(IRecipeTransferHandlerHelper helper) {
            super(helper, AcceleratorSourceMenu.class, QMDMenus.ACCELERATOR_SOURCE.get(), SOURCE, 2);
        }
    }

    /**
     * Menu slot 0 receives the ingredient, and the player inventory is menu slots 6 through 41.
     * Slots 1 to 5 are left out of the transfer.
     */
    private static final class SpectrometerTransfer extends ItemTransfer<MassSpectrometerMenu, MassSpectrometerRecipe> {
        SpectrometerTransfer(IRecipeTransferHandlerHelper helper) {
            super(helper, MassSpectrometerMenu.class, QMDMenus.MASS_SPECTROMETER.get(), SPECTROMETER, 6);
        }
    }
}
