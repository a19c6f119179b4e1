package lach_01298.qmd.compat.jei;

import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.Arrays;
import java.util.List;

import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.recipe.OreLeacherRecipe;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Converts Ore Leacher recipe data into plain values for display.
 */
public final class OreLeacherDisplay {
    private OreLeacherDisplay() {}

    /** Non-empty item alternatives of an ingredient, sized to its count. */
    public static List<ItemStack> itemAlternatives(SizedChanceItemIngredient in) {
        // Empty alternatives are dropped, so an all-empty ingredient gives an empty list.
        // copyWithCount leaves the raw stacks unchanged.
        return Arrays.stream(in.getItemsRaw())
            .filter(s -> !s.isEmpty())
            .map(s -> s.copyWithCount(in.count()))
            .toList();
    }

    /** Non-empty fluid alternatives of an ingredient, sized to its amount. */
    public static List<FluidStack> fluidAlternatives(SizedChanceFluidIngredient in) {
        return Arrays.stream(in.getFluidsRaw())
            .filter(f -> !f.isEmpty())
            .map(f -> f.copyWithAmount(in.amount()))
            .toList();
    }

    /** Expected item-output count: min + (count - min) * chance%. */
    public static double meanOutput(SizedChanceItemIngredient out) {
        // The cast keeps the sum in double. For example, min 1, count 4, chance 50 gives 1 + 3 *
        // 50 / 100 = 2.5.
        return out.minStackSize() + ((double) out.count() - out.minStackSize()) * out.chancePercent() / 100.0;
    }

    /** Process facts, using the client machine-viewer settings. */
    public static ProcessStats processStats(OreLeacherRecipe rec) {
        MachineViewerStats s = MachineViewerStats.client();
        double time = rec.getBaseProcessTime(s.oreLeacherTime());
        double power = rec.getBaseProcessPower(s.oreLeacherPower());
        // Total energy is time times power. For example, 200 ticks at 10 per tick gives 2000.
        return new ProcessStats(time, power, time * power, rec.getBaseProcessRadiation());
    }

    public record ProcessStats(double timeTicks, double powerPerTick, double totalEnergy, double radiation) {}
}
