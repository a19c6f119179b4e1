/*
 * Runs one irradiator on the server. Each tick it matches the input slot and the fuel slot against
 * two recipe types. It then spends particles from the single reservoir item in the fuel slot to
 * move progress toward a target set by the recipe, and emits radiation in proportion to the work
 * done. Finished items go to the output slot under the current output mode, then are pushed to
 * neighbours through faces whose setting allows extraction. A 6×3 grid of per-face, per-slot
 * settings gates sided automation through itemCapability. Progress, modes, settings, the current
 * recipe id and shielding resistance round-trip through NBT.
 */
package lach_01298.qmd.block.entity;

import com.nred.nuclearcraft.capability.radiation.resistance.RadiationResistance;
import com.nred.nuclearcraft.capability.radiation.source.RadiationSource;

import java.util.Comparator;

import javax.annotation.Nullable;

import lach_01298.qmd.block.IrradiatorBlock;
import lach_01298.qmd.block.menu.IrradiatorMenu;
import lach_01298.qmd.config.IrradiatorConfig;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.recipe.IrradiatorRecipe;
import lach_01298.qmd.registry.QMDBlockEntities;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Server state for one Irradiator block: inventory, side configuration, fuel use, progress and radiation. */
public final class IrradiatorBlockEntity extends BlockEntity implements MenuProvider {
    /** Per-face, per-slot automation access. */
    public enum Sorption { NONE, INPUT, OUTPUT, BOTH; public boolean canInsert() { return this == INPUT || this == BOTH; } public boolean canExtract() { return this == OUTPUT || this == BOTH; } }
    /**
     * DEFAULT stops work while the output cannot take a full result. VOID_EXCESS keeps working and
     * drops what exceeds a full stack. VOID_ALL discards every result and clears the output slot
     * on each tick.
     */
    public enum OutputMode { DEFAULT, VOID_EXCESS, VOID_ALL }
    /**
     * Slot indices into the inventory, also used as the second index of sorptions.
     */
    public static final int INPUT = 0, FUEL = 1, OUTPUT = 2;
    /**
     * Indexed by Direction.ordinal() and then slot; the constructor fills every entry, so lookups
     * never see null.
     */
    private final Sorption[][] sorptions = new Sorption[6][3];
    /**
     * Only onContentsChanged marks the entity dirty; writes via setStackInSlot also pass through
     * it. isItemValid is false for the output slot, so only setStackInSlot can fill it.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override protected void onContentsChanged(int slot) { setChanged(); }
        // The fuel slot holds one item, which matches serverTick's demand for a count of exactly
        // one.
        @Override public int getSlotLimit(int slot) { return slot == FUEL ? 1 : 64; }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return slot == INPUT ? acceptsInput(stack) : slot == FUEL && acceptsFuel(stack); }
    };
    /**
     * The base value is refreshed from config in resistance(); only the shielding part is saved.
     */
    private final RadiationResistance resistance = new RadiationResistance(0.0);
    private final RadiationSource radiation = new RadiationSource(0.0);
    /**
     * redstoneControl starts true, so a redstone signal halts work by default; processing mirrors
     * the block's ACTIVE property.
     */
    private boolean redstoneControl = true, processing;
    private OutputMode outputMode = OutputMode.DEFAULT;
    /**
     * target keeps its default of 200 until the first tick with a matching recipe; speed is the
     * fuel recipe's multiplier.
     */
    private double progress, target = 200.0, speed;
    /**
     * Id of the recipe that the current progress belongs to; a different recipe resets progress.
     */
    @Nullable private ResourceLocation workRecipe;

    public IrradiatorBlockEntity(BlockPos position, BlockState state) {
        super(QMDBlockEntities.IRRADIATOR.get(), position, state);
        // Every face starts by accepting input and fuel and by giving out only the output slot.
        for (Sorption[] face : sorptions) { face[INPUT] = Sorption.INPUT; face[FUEL] = Sorption.INPUT; face[OUTPUT] = Sorption.OUTPUT; }
    }

    public ItemStackHandler inventory() { return inventory; }
    /**
     * Re-reads the config on every call, so a changed config applies to the next query.
     */
    public RadiationResistance resistance() { resistance.setBaseRadResistance(IrradiatorConfig.RADIATION_RESISTANCE.get()); return resistance; }
    public RadiationSource radiationSource() { return radiation; }
    public double progress() { return progress; } public double target() { return target; } public double speed() { return speed; }
    public boolean processing() { return processing; } public boolean redstoneControl() { return redstoneControl; } public OutputMode outputMode() { return outputMode; }
    public Sorption sorption(Direction face, int slot) { return sorptions[face.ordinal()][slot]; }
    public void toggleRedstoneControl() { redstoneControl = !redstoneControl; setChanged(); }
    /**
     * Cycles DEFAULT, VOID_EXCESS, VOID_ALL, then back to DEFAULT.
     */
    public void cycleOutputMode() { outputMode = OutputMode.values()[(outputMode.ordinal() + 1) % OutputMode.values().length]; setChanged(); }
    /**
     * An out-of-range slot is ignored; each call steps NONE, INPUT, OUTPUT, BOTH, then NONE.
     */
    public void cycleSorption(Direction face, int slot) { if (slot < 0 || slot >= 3) return; Sorption current = sorptions[face.ordinal()][slot]; sorptions[face.ordinal()][slot] = Sorption.values()[(current.ordinal() + 1) % Sorption.values().length]; setChanged(); }
    /** Any item with a matching irradiator recipe is accepted, regardless of the fuel slot. */
    public boolean acceptsInput(ItemStack stack) { return find(QMDRecipes.IRRADIATOR_TYPE.get(), stack) != null; }
    /**
     * An empty reservoir is refused, so it cannot be inserted as fuel.
     */
    public boolean acceptsFuel(ItemStack stack) { return stack.getItem() instanceof ParticleReservoirItem && ParticleReservoirItem.stored(stack) > 0 && find(QMDRecipes.IRRADIATOR_FUEL_TYPE.get(), stack) != null; }

    /** Among matching recipes the one with the smallest id wins, independent of recipe-manager order. */
    @Nullable private RecipeHolder<IrradiatorRecipe> find(RecipeType<IrradiatorRecipe> type, ItemStack stack) {
        // With no level yet, or an empty stack, nothing matches, so acceptsInput and acceptsFuel
        // return false.
        if (level == null || stack.isEmpty()) return null;
        return level.getRecipeManager().getAllRecipesFor(type).stream().filter(holder -> holder.value().accepts(stack))
                .min(Comparator.comparing(holder -> holder.id().toString())).orElse(null);
    }

    /**
     * Builds a fresh wrapper on each call. A null face skips the sorption checks, leaving only
     * slot validity, and it may extract from any slot.
     */
    public IItemHandler itemCapability(@Nullable Direction face) { return new IItemHandler() {
        @Override public int getSlots() { return 3; }
        @Override public ItemStack getStackInSlot(int slot) { return inventory.getStackInSlot(slot); }
        @Override public int getSlotLimit(int slot) { return inventory.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return (face == null || sorption(face, slot).canInsert()) && inventory.isItemValid(slot, stack); }
        // An invalid insert hands back the whole stack untouched.
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return isItemValid(slot, stack) ? inventory.insertItem(slot, stack, simulate) : stack; }
        // A face without extract rights yields EMPTY rather than a partial stack.
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return face != null && !sorption(face, slot).canExtract() ? ItemStack.EMPTY : inventory.extractItem(slot, amount, simulate); }
    }; }

    /** Advances progress by the fuel's speed, limited by the particles left in the reservoir and by output space. */
    public void serverTick() {
        // The whole tick is server-only.
        if (level == null || level.isClientSide) return;
        // Clearing before autoPush keeps VOID_ALL results from ever being pushed out.
        if (outputMode == OutputMode.VOID_ALL && !inventory.getStackInSlot(OUTPUT).isEmpty()) inventory.setStackInSlot(OUTPUT, ItemStack.EMPTY);
        // Pushing before matching lets output space freed this tick count toward canAcceptOutput.
        autoPush();
        RecipeHolder<IrradiatorRecipe> recipe = find(QMDRecipes.IRRADIATOR_TYPE.get(), inventory.getStackInSlot(INPUT));
        RecipeHolder<IrradiatorRecipe> fuel = find(QMDRecipes.IRRADIATOR_FUEL_TYPE.get(), inventory.getStackInSlot(FUEL));
        // Both are reset each tick and set again only if work is done below.
        processing = false; radiation.setRadiationLevel(0.0);
        // speed is updated even when no input recipe matches, so the menu still shows the fuel
        // rate.
        speed = fuel == null ? 0.0 : fuel.value().multiplier();
        // Without a matching input, progress is dropped at once rather than decayed.
        if (recipe == null) { progress = 0.0; workRecipe = null; updateActive(); return; }
        // Progress carries over only while the same recipe id stays matched, including across a
        // reload, since workRecipe is saved.
        if (workRecipe != null && !workRecipe.equals(recipe.id())) progress = 0.0;
        workRecipe = recipe.id();
        // The target is the config process time times the recipe multiplier, e.g. 200 × 1.5 = 300.
        // An infinite product is capped at MAX_VALUE, and a NaN product falls through to the next
        // line.
        target = Math.min(Double.MAX_VALUE, IrradiatorConfig.PROCESS_TIME.get() * recipe.value().multiplier());
        if (!Double.isFinite(target)) target = Double.MAX_VALUE;
        // Keeps progress just below the target, so a lowered target cannot finish a craft without
        // a work step below.
        progress = Math.min(progress, Math.nextDown(target));
        // With redstone control off, a signal is ignored.
        boolean halted = redstoneControl && level.hasNeighborSignal(worldPosition);
        ItemStack fuelStack = inventory.getStackInSlot(FUEL);
        if (!halted && fuel != null && fuelStack.getCount() == 1 && fuelStack.getItem() instanceof ParticleReservoirItem reservoir
                && ParticleReservoirItem.stored(fuelStack) > 0 && canAcceptOutput(recipe.value().output())) {
            // Work per tick is the fuel speed, capped at what the recipe still needs.
            double desiredWork = Math.min(speed, target - progress);
            int usage = IrradiatorConfig.FUEL_USAGE.get(), available = ParticleReservoirItem.stored(fuelStack);
            // Particles cap the work at available ÷ usage; a usage of 0 makes fuel free. Example:
            // speed 2, usage 4, 6 particles left gives work min(2, 1.5) = 1.5.
            double work = usage == 0 ? desiredWork : Math.min(desiredWork, (double) available / usage);
            // The particle cost rounds up but never exceeds what is stored: work 1.5 × usage 4
            // costs 6, and work 0.3 × usage 5 costs ceil(1.5) = 2.
            int used = usage == 0 ? 0 : (int) Math.min(available, Math.ceil(work * usage));
            if (work > 0.0) {
                // consume returns the updated reservoir stack, which replaces the fuel slot.
                inventory.setStackInSlot(FUEL, reservoir.consume(fuelStack, used));
                progress = Math.min(target, progress + work); processing = true;
                // Radiation this tick is the recipe's radiation per unit of work times the work
                // done.
                radiation.setRadiationLevel(Math.min(Double.MAX_VALUE, recipe.value().radiation() * work));
                // Completion takes one input item, writes the output, resets progress and pushes
                // again so the result can leave in the same tick.
                if (progress >= target) { inventory.extractItem(INPUT, 1, false); putOutput(recipe.value().output()); progress = 0.0; autoPush(); }
                setChanged();
            }
        } else if (!halted && progress > 0.0) { progress = Math.max(0.0, progress - 150.0); setChanged(); }
        updateActive();
    }

    /**
     * VOID_ALL always accepts. A different item in the output slot blocks both other modes.
     * VOID_EXCESS accepts the same item even on a full stack, while DEFAULT needs room: 62 + 4 >
     * 64 refuses.
     */
    private boolean canAcceptOutput(ItemStack result) {
        if (outputMode == OutputMode.VOID_ALL) return true;
        ItemStack current = inventory.getStackInSlot(OUTPUT);
        if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, result)) return false;
        return outputMode == OutputMode.VOID_EXCESS || current.getCount() + result.getCount() <= result.getMaxStackSize();
    }

    private void putOutput(ItemStack result) {
        if (outputMode == OutputMode.VOID_ALL) { inventory.setStackInSlot(OUTPUT, ItemStack.EMPTY); return; }
        ItemStack current = inventory.getStackInSlot(OUTPUT);
        // Counts are merged and capped at a full stack, so in VOID_EXCESS 62 + 4 leaves 64 and
        // loses 2. The copy takes its components from the recipe result.
        ItemStack output = result.copyWithCount(Math.min(result.getMaxStackSize(), current.getCount() + result.getCount()));
        inventory.setStackInSlot(OUTPUT, output);
    }

    private void updateActive() {
        // The block state is written only when ACTIVE differs, which avoids a block update on
        // every tick.
        if (level != null && getBlockState().hasProperty(IrradiatorBlock.ACTIVE) && getBlockState().getValue(IrradiatorBlock.ACTIVE) != processing)
            level.setBlock(worldPosition, getBlockState().setValue(IrradiatorBlock.ACTIVE, processing), Block.UPDATE_CLIENTS);
    }

    /**
     * Offers each slot whose face setting allows extraction to the neighbour's handler on the
     * facing side. A copy is inserted, and the slot is rewritten only if something moved.
     */
    private void autoPush() {
        if (level == null) return;
        for (Direction face : Direction.values()) {
            // Positions in unloaded chunks are skipped, so pushing never loads them.
            BlockPos adjacent = worldPosition.relative(face); if (!level.hasChunkAt(adjacent)) continue;
            IItemHandler target = level.getCapability(Capabilities.ItemHandler.BLOCK, adjacent, face.getOpposite()); if (target == null) continue;
            for (int slot = 0; slot < 3; slot++) if (sorption(face, slot).canExtract()) {
                ItemStack stack = inventory.getStackInSlot(slot); if (stack.isEmpty()) continue;
                ItemStack remaining = ItemHandlerHelper.insertItemStacked(target, stack.copy(), false);
                if (remaining.getCount() != stack.getCount()) inventory.setStackInSlot(slot, remaining);
            }
        }
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // "time" holds progress.
        super.saveAdditional(tag, registries); tag.put("Inventory", inventory.serializeNBT(registries)); tag.putDouble("time", progress);
        tag.putBoolean("redstoneControl", redstoneControl); tag.putInt("OutputMode", outputMode.ordinal());
        if (workRecipe != null) tag.putString("WorkRecipe", workRecipe.toString());
        // Flattened as side × 3 + slot, e.g. face ordinal 2, slot 1 goes to index 7.
        int[] modes = new int[18];
        for (int side = 0; side < 6; side++) for (int slot = 0; slot < 3; slot++) modes[side * 3 + slot] = sorptions[side][slot].ordinal();
        tag.putIntArray("Sorptions", modes); tag.putDouble("ShieldingResistance", resistance.getShieldingRadResistance());
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries); inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        // Negative or non-finite saved progress becomes 0.
        double saved = tag.getDouble("time"); progress = Double.isFinite(saved) ? Math.max(0.0, saved) : 0.0;
        // A missing key keeps the field's default of true.
        redstoneControl = !tag.contains("redstoneControl") || tag.getBoolean("redstoneControl");
        // The ordinal is clamped, so an out-of-range saved value cannot index past the enum.
        outputMode = OutputMode.values()[Math.clamp(tag.getInt("OutputMode"), 0, 2)]; workRecipe = ResourceLocation.tryParse(tag.getString("WorkRecipe"));
        int[] modes = tag.getIntArray("Sorptions");
        // An array of any other length is ignored, keeping the constructor's defaults; each value
        // is clamped into the enum's range.
        if (modes.length == 18) for (int side = 0; side < 6; side++) for (int slot = 0; slot < 3; slot++) sorptions[side][slot] = Sorption.values()[Math.clamp(modes[side * 3 + slot], 0, 3)];
        double shielding = tag.getDouble("ShieldingResistance");
        // Non-finite or negative shielding is stored as 0.
        resistance.setShieldingRadResistance(Double.isFinite(shielding) ? Math.max(0.0, shielding) : 0.0);
    }
    @Override public Component getDisplayName() { return Component.translatable("block.qmd.irradiator"); }
    /**
     * The menu is built on this entity, so it reads the live inventory and state.
     */
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new IrradiatorMenu(id, inventory, this); }
}
