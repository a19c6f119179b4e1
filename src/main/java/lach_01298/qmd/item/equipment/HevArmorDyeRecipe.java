/*
 * Crafting recipe that turns a grid holding one HEV armour piece and any number of dyes into a
 * single recoloured copy of that piece. Both matches and assemble go through find, so the two
 * always agree on which grids are accepted. assemble averages the piece's current dye colour, if
 * it has one, with the diffuse colour of every dye, then rescales that average to the mean
 * brightness before storing it back on the copy.
 */
package lach_01298.qmd.item.equipment;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Dyes one HEV armour piece with one or more dyes anywhere in the grid, mixing the dyes with the
 * piece's current colour the way leather armour is dyed. The piece keeps its energy and other
 * components.
 */
public final class HevArmorDyeRecipe extends CustomRecipe {
    public HevArmorDyeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return find(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // assemble runs find again instead of relying on an earlier matches call, and an input
        // that no longer matches yields an empty stack rather than an error.
        Found found = find(input);
        if (found == null) return ItemStack.EMPTY;
        // The copy keeps every component of the grid stack, but the result is always one item even
        // when the armour stack in the grid holds more.
        ItemStack result = found.armour.copyWithCount(1);
        DyedItemColor current = result.get(DataComponents.DYED_COLOR);
        // Sums of red, green and blue, and of each colour's brightest channel, over the current
        // colour and every dye.
        int red = 0, green = 0, blue = 0, brightest = 0, count = 0;
        List<Integer> colours = new ArrayList<>();
        // An undyed piece adds nothing here, so a single dye on an undyed piece averages to
        // itself, gets a scale factor of 1 and comes out as exactly that dye's colour.
        if (current != null) colours.add(current.rgb());
        // Each dye in the grid counts on its own, so two red dyes and one white dye weigh red
        // twice.
        for (DyeColor dye : found.dyes) colours.add(dye.getTextureDiffuseColor());
        for (int colour : colours) {
            int r = colour >> 16 & 0xFF, g = colour >> 8 & 0xFF, b = colour & 0xFF;
            red += r; green += g; blue += b;
            brightest += Math.max(r, Math.max(g, b));
            count++;
        }
        // The average colour is scaled so its brightest channel equals the average brightness,
        // which keeps mixes from turning grey. Example: 0xF9FFFE and 0xB02E26 average to
        // (212,150,146) with average brightness 215.5, giving 0xD79894.
        red /= count; green /= count; blue /= count;
        float averageBrightest = (float) brightest / count;
        int mixBrightest = Math.max(red, Math.max(green, blue));
        // An all-black average skips the scaling, which would otherwise divide by zero, and stays
        // 0x000000.
        if (mixBrightest > 0) {
            // averageBrightest is a mean of values of at most 255 and is never above
            // mixBrightest's scale, so every channel stays in 0..255 and the packed shifts below
            // never overlap.
            red = (int) (red * averageBrightest / mixBrightest);
            green = (int) (green * averageBrightest / mixBrightest);
            blue = (int) (blue * averageBrightest / mixBrightest);
        }
        result.set(DataComponents.DYED_COLOR, new DyedItemColor(red << 16 | green << 8 | blue,
                current == null || current.showInTooltip()));
        return result;
    }

    /** Exactly one HEV piece and at least one dye, with nothing else in the grid. */
    private static Found find(CraftingInput input) {
        ItemStack armour = ItemStack.EMPTY;
        List<DyeColor> dyes = new ArrayList<>();
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) continue;
            if (stack.getItem() instanceof HevArmorItem) {
                // A second HEV piece rejects the whole grid at once.
                if (!armour.isEmpty()) return null;
                armour = stack;
            } else if (stack.getItem() instanceof DyeItem dye) {
                dyes.add(dye.getDyeColor());
            } else {
                // Any non-empty stack that is neither HEV armour nor a dye also rejects the grid.
                return null;
            }
        }
        return armour.isEmpty() || dyes.isEmpty() ? null : new Found(armour, dyes);
    }

    private record Found(ItemStack armour, List<DyeColor> dyes) {}

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Two slots are the fewest that can hold one piece and one dye.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return QMDRecipes.ARMOUR_DYE_SERIALIZER.get();
    }
}
