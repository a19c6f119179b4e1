/*
 * Reads and spends energy on item stacks through the NeoForge item energy capability, treating a
 * stack without one as holding none. It also derives durability-bar width and colour from the
 * stored fraction.
 */
package lach_01298.qmd.item.equipment;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public final class EquipmentEnergy {
    private EquipmentEnergy() {}

    public static @Nullable IEnergyStorage storage(ItemStack stack) {
        return stack.getCapability(Capabilities.EnergyStorage.ITEM);
    }

    public static int stored(ItemStack stack) {
        var storage = storage(stack);
        return storage == null ? 0 : storage.getEnergyStored();
    }

    public static int capacity(ItemStack stack) {
        var storage = storage(stack);
        // Without a capability, capacity falls back to the EnergyEquipment value, so bars still
        // size against that maximum.
        if (storage != null) return storage.getMaxEnergyStored();
        return stack.getItem() instanceof EnergyEquipment equipment ? equipment.energyCapacity() : 0;
    }

    public static boolean has(ItemStack stack, int amount) {
        var storage = storage(stack);
        return storage != null && storage.extractEnergy(amount, true) == amount;
    }

    /**
     * All-or-nothing: a simulated extraction must return the full amount before anything is taken.
     * extract, by contrast, removes whatever is available and returns that amount.
     */
    public static boolean consume(ItemStack stack, int amount) {
        var storage = storage(stack);
        if (storage == null || storage.extractEnergy(amount, true) != amount) return false;
        storage.extractEnergy(amount, false);
        return true;
    }

    public static int extract(ItemStack stack, int amount) {
        var storage = storage(stack);
        return storage == null ? 0 : storage.extractEnergy(amount, false);
    }

    public static int barWidth(ItemStack stack) {
        int capacity = capacity(stack);
        // For example, 2_500 of 10_000 gives 0.25 times 13 = 3.25, rounded to 3; zero capacity
        // gives 0.
        return capacity <= 0 ? 0 : Math.round(13f * Mth.clamp((float) stored(stack) / capacity, 0f, 1f));
    }

    public static int barColor(ItemStack stack) {
        int capacity = capacity(stack);
        float fraction = capacity <= 0 ? 0f : Mth.clamp((float) stored(stack) / capacity, 0f, 1f);
        // Zero capacity gives fraction 0, which is pure red.
        return FastColor.ARGB32.lerp(fraction, ChatFormatting.RED.getColor(), ChatFormatting.GREEN.getColor());
    }
}
