/*
 * Fills the Ore Leacher's input slot from the player inventory when a JEI recipe is transferred.
 * It wraps a basic transfer handler set up for one recipe slot at menu slot 0 and player slots 6
 * to 41. Both transfer paths first cut the recipe's input views down to those that show items, so
 * fluid inputs never reach the basic handler.
 */
package lach_01298.qmd.compat.jei;

import java.util.List;
import java.util.Optional;

import lach_01298.qmd.block.menu.OreLeacherMenu;
import lach_01298.qmd.recipe.OreLeacherRecipe;
import lach_01298.qmd.registry.QMDMenus;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferContext;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

/**
 * Transfers the item inputs of an Ore Leacher recipe into the machine's input slot through
 * JEI's basic transfer handler; fluid inputs are left out.
 */
public final class OreLeacherTransferHandler
    implements IRecipeTransferHandler<OreLeacherMenu, RecipeHolder<OreLeacherRecipe>> {
    public static final int INPUT_SLOT = 0;
    /**
     * The player inventory starts at menu slot 6 and spans 36 slots, which is slots 6 through 41.
     */
    public static final int PLAYER_SLOT_START = 6;
    public static final int PLAYER_SLOT_COUNT = 36;

    private final IRecipeTransferHandlerHelper helper;
    private final IRecipeTransferHandler<OreLeacherMenu, RecipeHolder<OreLeacherRecipe>> delegate;

    public OreLeacherTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
        // The delegate is not registered with JEI itself; it is reached only through this wrapper,
        // after the inputs are filtered.
        this.delegate = helper.createUnregisteredRecipeTransferHandler(
            helper.createBasicRecipeTransferInfo(
                OreLeacherMenu.class,
                QMDMenus.ORE_LEACHER.get(),
                QMDJeiRecipeTypes.ORE_LEACHER,
                INPUT_SLOT,
                1,
                PLAYER_SLOT_START,
                PLAYER_SLOT_COUNT));
    }

    @Override
    public Class<OreLeacherMenu> getContainerClass() {
        // The class, menu type and recipe type match those given to the delegate, so JEI pairs
        // this handler with the same menu and tab.
        return OreLeacherMenu.class;
    }

    @Override
    public Optional<MenuType<OreLeacherMenu>> getMenuType() {
        return Optional.of(QMDMenus.ORE_LEACHER.get());
    }

    @Override
    public RecipeType<RecipeHolder<OreLeacherRecipe>> getRecipeType() {
        return QMDJeiRecipeTypes.ORE_LEACHER;
    }

    /** Input slots that hold items; fluid inputs are left out. */
    public static List<IRecipeSlotView> itemInputSlots(IRecipeSlotsView view) {
        // A slot is kept only if it shows at least one item stack. A fluid-only slot drops out,
        // and a recipe with no item inputs gives an empty list.
        return view.getSlotViews(RecipeIngredientRole.INPUT).stream()
            .filter(s -> s.getItemStacks().findAny().isPresent())
            .toList();
    }

    public @Nullable IRecipeTransferError transferRecipe(
        IRecipeTransferContext<RecipeHolder<OreLeacherRecipe>, OreLeacherMenu> ctx,
        boolean doTransfer
    ) {
        // The filtered slots form one view, which is passed to the helper as the only input
        // alternative, together with the delegate.
        var inputs = helper.createRecipeSlotsView(itemInputSlots(ctx.getRecipeSlots()));
        return helper.transferRecipeWithInputAlternatives(delegate, ctx, List.of(inputs), doTransfer);
    }

    /** Passes only the item input slots on to the basic handler. */
    @Override
    public @Nullable IRecipeTransferError transferRecipe(
        OreLeacherMenu menu, RecipeHolder<OreLeacherRecipe> recipe, IRecipeSlotsView recipeSlots,
        Player player, boolean maxTransfer, boolean doTransfer
    ) {
        // The delegate gets the filtered view in place of the full recipe slots, and the other
        // arguments pass through unchanged.
        return delegate.transferRecipe(menu, recipe,
            helper.createRecipeSlotsView(itemInputSlots(recipeSlots)), player, maxTransfer, doTransfer);
    }
}
