/*
 * Runs a powered fluid collector. Each server tick it sizes its energy buffer to the configured
 * power. Every SCAN_INTERVAL ticks it re-scans its surroundings to pick the recipe fluid and the
 * efficiency. When it can run, it spends power and adds whole millibuckets to its tank. Fluid
 * leaves only through the drain-only output view and energy enters only through CollectorEnergy.
 * The tank, the stored energy and the carried fraction are saved, while the recipe choice is
 * rebuilt after loading.
 */
package lach_01298.qmd.block.entity;

import com.nred.nuclearcraft.block_entity.fluid.ITileFluid;
import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import lach_01298.qmd.config.QMDConfig;
import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Base of the liquid and atmosphere collectors: with power it gathers the fluid of the matching
 * collector recipe into its tank. The recipe is matched on the sampled block (the block below a
 * liquid collector, the block above an atmosphere collector), the biome and the dimension; among
 * matches the highest priority wins, then the smallest id. Each tick makes output amount times
 * efficiency millibuckets, where the subclass scans its surroundings for the efficiency; fractions
 * are carried to later ticks. Every productive tick costs the kind's configured power.
 */
public abstract class FluidCollectorBlockEntity extends BlockEntity implements ITileFluid {
    /**
     * Tank size in millibuckets; once it is full, serverTick idles.
     */
    private static final int TANK_CAPACITY = 16_000;
    /** The surroundings are re-scanned this often, and on the first tick after loading. */
    private static final int SCAN_INTERVAL = 20;

    private final CollectorRecipe.Kind kind;
    private final Tank tank = new Tank(TANK_CAPACITY) {
        // Every fill or drain of the tank marks the block entity for saving.
        @Override protected void onContentsChanged() { setChanged(); }
    };
    private final CollectorEnergy energy = new CollectorEnergy();
    /** Pipes and buckets may only take fluid out; the collector fills the tank itself. */
    private final IFluidHandler output = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        // Returns a copy, so callers cannot change the tank's contents through this view.
        @Override public FluidStack getFluidInTank(int index) { return index == 0 ? tank.getFluid().copy() : FluidStack.EMPTY; }
        @Override public int getTankCapacity(int index) { return index == 0 ? tank.getCapacity() : 0; }
        @Override public boolean isFluidValid(int index, FluidStack stack) { return false; }
        // Refuses every fill, so pipes cannot push fluid in; only serverTick fills the tank.
        @Override public int fill(FluidStack resource, FluidAction action) { return 0; }
        // Drains reach the real tank, so they mark the entity changed through onContentsChanged.
        @Override public FluidStack drain(FluidStack resource, FluidAction action) { return tank.drain(resource, action); }
        @Override public FluidStack drain(int maxDrain, FluidAction action) { return tank.drain(maxDrain, action); }
    };

    /**
     * Per-tick output at full efficiency for the last scanned recipe, or empty when nothing
     * matched.
     */
    private FluidStack collectionFluid = FluidStack.EMPTY;
    /**
     * efficiency lies in 0 to 1 from the last scan; collected is the carried fraction, below 1
     * after every productive tick.
     */
    private double efficiency, collected;
    /**
     * Starts at 0, so the first tick decrements it to -1 and scans at once.
     */
    private int scanCooldown;

    protected FluidCollectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, CollectorRecipe.Kind kind) {
        super(type, pos, state);
        this.kind = kind;
    }

    /** Fraction of the scanned volume that feeds this collector, from 0 to 1. */
    protected abstract double scanEfficiency(BlockState sampledBlock);

    public void serverTick() {
        if (level == null || level.isClientSide) return;
        int power = power();
        // Done every tick so a config change applies without reloading; a lower capacity trims the
        // stored energy.
        energy.resize(energyCapacity(power));
        // With the cooldown reset to 20 after a scan, the next scan comes 20 ticks later.
        if (--scanCooldown <= 0) {
            scan();
            scanCooldown = SCAN_INTERVAL;
        }
        double rate = getRawRate();
        // Idle when nothing is collected, the tank holds another fluid or is full, or power is
        // short; an idle tick costs nothing and keeps the carried fraction.
        if (rate <= 0.0 || tank.getFluidAmount() >= tank.getCapacity() || !tank.isEmpty()
                && !FluidStack.isSameFluidSameComponents(tank.getFluid(), collectionFluid)
                || energy.getEnergyStored() < power) return;
        // Power is checked above, so consume never has to clip here.
        energy.consume(power);
        collected += rate;
        // Example: a rate of 1.5 gives collected 1.5, whole 1 and a carry of 0.5; the next tick
        // reaches 2.0, fills 2 mB and carries 0.
        int whole = (int) collected;
        collected -= whole;
        // What does not fit in the tank is lost; the next tick sees a full tank and idles.
        if (whole > 0) tank.fill(collectionFluid.copyWithAmount(whole), IFluidHandler.FluidAction.EXECUTE);
        // Marks the entity changed even when whole is 0, because energy and the carried fraction
        // changed.
        setChanged();
    }

    /** Picks the recipe for the current surroundings and measures the efficiency. */
    private void scan() {
        boolean liquid = kind == CollectorRecipe.Kind.LIQUID;
        // Liquid collectors sample the block below, atmosphere collectors the block above.
        BlockPos sampledPos = liquid ? worldPosition.below() : worldPosition.above();
        BlockState sampled = level.getBlockState(sampledPos);
        // The biome is taken at the collector's own position, not at the sampled block.
        CollectorRecipe.Input input = new CollectorRecipe.Input(sampled, level.getBiome(worldPosition), level.dimension());
        RecipeHolder<CollectorRecipe> recipe = level.getRecipeManager()
                .getAllRecipesFor(liquid ? QMDRecipes.LIQUID_COLLECTOR_TYPE.get() : QMDRecipes.ATMOSPHERE_COLLECTOR_TYPE.get()).stream()
                .filter(holder -> holder.value().matches(input, level))
                // Highest priority first; on a tie the smallest id, as the reverse order ranks it
                // highest.
                .max(Comparator.<RecipeHolder<CollectorRecipe>>comparingInt(holder -> holder.value().priority())
                        .thenComparing(holder -> holder.id().toString(), Comparator.reverseOrder()))
                .orElse(null);
        // With no match the fluid is empty and scanEfficiency is never called, so getRawRate
        // returns 0 and the collector idles.
        collectionFluid = recipe == null ? FluidStack.EMPTY : recipe.value().output();
        double scanned = recipe == null ? 0.0 : scanEfficiency(sampled);
        // NaN or infinite values from a subclass become 0 and others are clamped to 0..1, so the
        // rate never exceeds the recipe amount.
        efficiency = Double.isFinite(scanned) ? Math.clamp(scanned, 0.0, 1.0) : 0.0;
    }

    private int power() {
        // Read from config on every call, so changes apply on the next tick.
        return kind == CollectorRecipe.Kind.LIQUID ? QMDConfig.LIQUID_COLLECTOR_POWER.get() : QMDConfig.ATMOSPHERE_COLLECTOR_POWER.get();
    }

    /** At least 32,000 FE and 20 ticks of power, so any configured cost can be met. */
    private static int energyCapacity(int power) {
        // Long arithmetic avoids int overflow. Example: a power of 5,000 gives 100,000, a power of
        // 0 gives 32,000, and 200,000,000 is capped at Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(32_000L, 20L * power));
    }

    private double getRawRate() {
        // Example: a 10 mB recipe at efficiency 0.25 gives 2.5 mB per tick.
        return collectionFluid.isEmpty() ? 0.0 : collectionFluid.getAmount() * efficiency;
    }

    /** The fluid the current surroundings yield (amount per tick at full efficiency), or empty. */
    public FluidStack getCollectionFluid() {
        return collectionFluid.copy();
    }

    /** Millibuckets per tick at the measured efficiency, rounded to two decimals. */
    public double getCollectionRate() {
        // Example: a raw rate of 1.234 becomes 123.4, rounds to 123 and reads 1.23.
        return Math.round(getRawRate() * 100.0) / 100.0;
    }

    /** The same drain-only view on every side; a null side is unsided access. */
    public IFluidHandler getFluidSideCapability(@Nullable Direction side) {
        // The side is ignored; every side gets the same object.
        return output;
    }

    @Override
    public List<Tank> getTanks() {
        // Exposes the real tank itself, not the drain-only view.
        return List.of(tank);
    }

    /** Receive-only on every side. */
    public IEnergyStorage getEnergySideCapability(@Nullable Direction side) {
        return energy;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("tank", tank.writeToNBT(registries, new CompoundTag()));
        // Energy is saved as a plain int; load clamps it to the capacity of the current config.
        tag.putInt("energy", energy.getEnergyStored());
        tag.putDouble("collected", collected);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.readFromNBT(registries, tag.getCompound("tank"));
        // The capacity must be set before load, or load would clamp the saved energy to the 32,000
        // default.
        energy.resize(energyCapacity(power()));
        energy.load(tag.getInt("energy"));
        double carried = tag.getDouble("collected");
        // Corrupt or out-of-range fractions are reset or clamped, so the carry stays within 0 to
        // 1.
        collected = Double.isFinite(carried) ? Math.clamp(carried, 0.0, 1.0) : 0.0;
        // The recipe and efficiency are not saved; the next tick measures them again.
        scanCooldown = 0;
    }

    /** Insert-only storage; energy leaves only through consume. */
    private final class CollectorEnergy extends EnergyStorage {
        /**
         * Starts at 32,000 FE with no receive limit and no extraction; loading and serverTick
         * resize it from the config.
         */
        CollectorEnergy() { super(32_000, Integer.MAX_VALUE, 0); }
        /**
         * Only a real, non-simulated insert marks the entity changed.
         */
        @Override public int receiveEnergy(int amount, boolean simulate) { int received = super.receiveEnergy(amount, simulate); if (received > 0 && !simulate) setChanged(); return received; }
        /** Stored energy is trimmed to fit the new capacity. */
        void resize(int capacity) { this.capacity = capacity; energy = Math.min(energy, capacity); }
        /**
         * Never drops below zero; serverTick calls it only after checking that enough is stored.
         */
        void consume(int amount) { energy = Math.max(0, energy - amount); }
        /**
         * Clamps a saved amount into 0..capacity.
         */
        void load(int amount) { energy = Math.clamp(amount, 0, capacity); }
    }
}
