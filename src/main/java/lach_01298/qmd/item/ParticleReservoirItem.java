/*
 * Stores a particle count on an item stack and keeps it between 0 and a positive capacity. The
 * count is read from a data component or, for older stacks, from a nested custom-data tag. Reads
 * go through stored, and writes go through setStored, which moves stacks onto the component and
 * strips the old tag. consume builds the resulting stack instead of changing the source, and
 * switches to the empty item when the stack is fully drained.
 */
package lach_01298.qmd.item;

import java.util.List;
import java.util.function.Supplier;

import lach_01298.qmd.registry.QMDDataComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public class ParticleReservoirItem extends Item {
    private final int capacity;
    private final Supplier<ItemStack> empty;

    public ParticleReservoirItem(Properties properties, int capacity, Supplier<ItemStack> empty) {
        super(properties);
        if (capacity <= 0) throw new IllegalArgumentException("Particle capacity must be positive");
        this.capacity = capacity;
        this.empty = empty;
    }

    public int capacity() { return capacity; }

    /**
     * Non-reservoir stacks read as 0, and out-of-range stored values are clamped into 0..capacity
     * rather than rejected.
     */
    public static int stored(ItemStack stack) {
        if (!(stack.getItem() instanceof ParticleReservoirItem item)) return 0;
        var stored = stack.get(QMDDataComponents.PARTICLE_AMOUNT);
        if (stored != null) return Mth.clamp(stored, 0, item.capacity);
        // Fall back to the legacy custom-data tag; a reservoir with no data counts as full
        CompoundTag legacy = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return legacy.contains("particle_storage", Tag.TAG_COMPOUND)
                ? Mth.clamp(legacy.getCompound("particle_storage").getInt("particle_amount"), 0, item.capacity)
                : item.capacity;
    }

    public static void setStored(ItemStack stack, int amount) {
        if (!(stack.getItem() instanceof ParticleReservoirItem item)) return;
        stack.set(QMDDataComponents.PARTICLE_AMOUNT, Mth.clamp(amount, 0, item.capacity));
        CompoundTag legacy = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Custom data is rewritten only when the old tag was present; if that tag was the only
        // entry, the whole component is removed instead of leaving an empty one.
        if (legacy.contains("particle_storage")) {
            legacy.remove("particle_storage");
            if (legacy.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
            else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(legacy));
        }
    }

    /**
     * Returns EMPTY for another item, a negative amount or more than is stored, and otherwise
     * returns a copy holding one item. For example, consuming 30_000 from 100_000 gives a copy
     * holding 70_000.
     */
    public ItemStack consume(ItemStack source, int amount) {
        if (source.getItem() != this || amount < 0 || amount > stored(source)) return ItemStack.EMPTY;
        int remaining = stored(source) - amount;
        if (remaining != 0) {
            ItemStack stack = source.copyWithCount(1);
            setStored(stack, remaining);
            return stack;
        }
        ItemStack drained = empty.get();
        // An empty supplier result means there is no drained form, so that empty stack is returned
        // as is.
        if (drained.isEmpty()) return drained;
        // transmuteCopy carries the source's other components over, so the particle amount, cell
        // fluid and old tag are stripped afterwards.
        ItemStack stack = source.transmuteCopy(drained.getItem(), 1);
        stack.remove(QMDDataComponents.PARTICLE_AMOUNT);
        stack.remove(QMDDataComponents.CELL_FLUID);
        CompoundTag legacy = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        legacy.remove("particle_storage");
        if (legacy.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
        else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(legacy));
        return stack;
    }

    @Override
    public ItemStack getDefaultInstance() {
        ItemStack stack = super.getDefaultInstance();
        setStored(stack, capacity);
        return stack;
    }

    /**
     * The bar is hidden while the reservoir is full.
     */
    @Override public boolean isBarVisible(ItemStack stack) { return stored(stack) < capacity; }
    /**
     * For example, 50_000 of 100_000 gives 6.5, rounded to 7 of 13 pixels; because stored is
     * clamped, the width never exceeds 13.
     */
    @Override public int getBarWidth(ItemStack stack) { return Math.round(13f * stored(stack) / capacity); }
    @Override public int getBarColor(ItemStack stack) { return 0x55CCAA; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.qmd.particle_reservoir", stored(stack), capacity).withStyle(ChatFormatting.DARK_GREEN));
    }
}
