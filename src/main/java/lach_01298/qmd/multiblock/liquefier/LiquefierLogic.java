/*
 * Simulates the liquefier on a heat exchanger multiblock: a gas is turned into its liquid while
 * compressors draw stored energy and give heat to the shell coolant. Assembly or restore runs
 * formed, which sizes the energy store and gas tanks from the exterior volume and reads the on
 * flag. Pause or disassembly clears the flag and the shown rates. Each server tick, onUpdateServer
 * looks up the gas and coolant recipes, finds how many whole runs every limit allows, and moves
 * fluids and energy, carrying fractions in runRemainder and coolantCredit. Tanks, energy and both
 * carry-overs are saved in the logic tag, and render payloads go to nearby players on changes and
 * every 20 ticks.
 */
package lach_01298.qmd.multiblock.liquefier;

import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.multiblock.hx.HeatExchangerLogic;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import lach_01298.qmd.block.entity.liquefier.LiquefierCompressorBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierEnergyPortBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierFluidPortBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierNozzleBlockEntity;
import lach_01298.qmd.config.LiquefierConfig;
import lach_01298.qmd.network.LiquefierRenderPayload;
import lach_01298.qmd.recipe.LiquefierRecipe;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The liquefier's simulation on a heat exchanger frame. Compressors on the walls drive gas from
 * gas tank 0 through the nozzles inside, where it expands into liquid in gas tank 1; the heat of
 * compression goes into the shell coolant (shell tank 0 to shell tank 1). The liquefier runs while
 * a controller has a redstone signal, like a heat exchanger.
 */
public class LiquefierLogic extends HeatExchangerLogic {
   public final LiquefierEnergy energyStorage = new LiquefierEnergy();
   // Gas tank 0 takes any gas a liquefier recipe accepts; gas tank 1 holds the liquid made.
   public final List<Tank> gasTanks = List.of(new Tank(1_000, this::acceptsGas), new Tank(1_000));
   // Rates of the last tick, per tick, as shown in the menu.
   public double liquidOutFP, coolantOutFP, powerUseFP;
   /**
    * These are the efficiencies and pressure of the last tick; pressure is compressors per nozzle.
    */
   public double energyEfficiency, heatEfficiency, pressureEfficiency, pressure;
   // Fractional gas runs carried to the next tick, and coolant heat paid for but not yet used.
   private double runRemainder, coolantCredit;

   public LiquefierLogic(HeatExchangerLogic oldLogic) {
      super(oldLogic);
   }

   @Override
   public String getID() {
      return "liquefier";
   }

   public LiquefierControllerBlockEntity controller() {
      // Null when no controller is attached; an assembled liquefier has exactly one.
      return this.getPartMap(LiquefierControllerBlockEntity.class).values().stream().findFirst().orElse(null);
   }

   private boolean acceptsGas(FluidStack stack) {
      // Without a level there are no recipes to ask, so everything is accepted.
      Level level = this.multiblock.getWorld();
      return level == null || level.getRecipeManager().getAllRecipesFor(QMDRecipes.LIQUEFIER_GAS_TYPE.get()).stream().anyMatch(holder -> holder.value().accepts(stack));
   }

   /**
    * Exactly one controller, at least one compressor, nozzle and energy port, and fluid ports with
    * at least one input and one output.
    */
   @Override
   public boolean isMachineWhole() {
      Collection<LiquefierControllerBlockEntity> controllers = this.getPartMap(LiquefierControllerBlockEntity.class).values();
      Collection<LiquefierFluidPortBlockEntity> ports = this.getPartMap(LiquefierFluidPortBlockEntity.class).values();
      // Errors are reported at the controller, or at the frame's minimum corner when there is
      // none.
      BlockPos at = controllers.isEmpty() ? this.multiblock.getMinimumCoord().orElse(BlockPos.ZERO) : controllers.iterator().next().getBlockPos();
      if (controllers.size() != 1) return this.fail("controllers", at);
      if (this.getPartMap(LiquefierCompressorBlockEntity.class).isEmpty()) return this.fail("compressors", at);
      if (this.getPartMap(LiquefierNozzleBlockEntity.class).isEmpty()) return this.fail("nozzles", at);
      if (this.getPartMap(LiquefierEnergyPortBlockEntity.class).isEmpty()) return this.fail("energy_port", at);
      // This fails with no ports, with no output port, or with only output ports, so at least one
      // port must not be an output.
      if (ports.stream().noneMatch(LiquefierFluidPortBlockEntity::isOutput) || ports.stream().allMatch(LiquefierFluidPortBlockEntity::isOutput)) return this.fail("fluid_ports", at);
      return true;
   }

   private boolean fail(String key, BlockPos pos) {
      // The position is both where the error shows and the three arguments of the translated
      // message.
      this.multiblock.setLastError(pos, "qmd.multiblock_validation.liquefier." + key, pos.getX(), pos.getY(), pos.getZ());
      return false;
   }

   @Override
   public void onMachineAssembled() {
      this.formed();
   }

   @Override
   public void onMachineRestored() {
      this.formed();
   }

   /**
    * Capacities follow the exterior volume: ENERGY_DENSITY FE, GAS_DENSITY mB of gas and
    * LIQUID_DENSITY mB of liquid per block. Contents above a new capacity are lost.
    */
   private void formed() {
      // The product is taken in long, so large frames do not wrap; a 5 by 5 by 5 frame gives 125.
      long volume = (long) this.multiblock.getExteriorLengthX() * this.multiblock.getExteriorLengthY() * this.multiblock.getExteriorLengthZ();
      this.energyStorage.setCapacity(volume * LiquefierConfig.ENERGY_DENSITY.get());
      this.resize(this.gasTanks.get(0), volume * LiquefierConfig.GAS_DENSITY.get());
      this.resize(this.gasTanks.get(1), volume * LiquefierConfig.LIQUID_DENSITY.get());
      Level level = this.multiblock.getWorld();
      if (level != null && !level.isClientSide) {
         // The single controller draws the tanks.
         LiquefierControllerBlockEntity controller = this.controller();
         if (controller != null) controller.setIsRenderer(true);
         // Reads redstone now, so a newly formed liquefier starts on if a controller is already
         // powered.
         this.setIsExchangerOn();
         // The update is sent whether or not the on flag changed.
         this.sendRenderUpdate();
      }
   }

   private void resize(Tank tank, long capacity) {
      // A capacity above Integer.MAX_VALUE is held at that value.
      tank.setCapacity((int) Math.min(Integer.MAX_VALUE, capacity));
      // Excess fluid is cut off and the fluid kind is kept: 800 mB in a tank resized to 500 leaves
      // 500 mB.
      if (tank.getFluidAmount() > tank.getCapacity()) tank.setFluidStored(tank.getFluid().copyWithAmount(tank.getCapacity()));
   }

   @Override
   public void onMachinePaused() {
      this.stopped();
   }

   @Override
   public void onMachineDisassembled() {
      this.stopped();
   }

   private void stopped() {
      // The flag is set directly, so no render update is sent from here.
      this.multiblock.isExchangerOn = false;
      this.resetRates();
   }

   private void resetRates() {
      this.multiblock.tubeInputRateFP = 0.0;
      this.multiblock.shellInputRateFP = 0.0;
      this.multiblock.heatTransferRateFP = 0.0;
      this.liquidOutFP = 0.0;
      this.coolantOutFP = 0.0;
      this.powerUseFP = 0.0;
   }

   /**
    * On while any controller has a redstone signal. A change is sent to the renderers at once.
    */
   @Override
   public void setIsExchangerOn() {
      Level level = this.multiblock.getWorld();
      // A null level counts as off.
      boolean on = level != null && this.getPartMap(LiquefierControllerBlockEntity.class).values().stream().anyMatch(controller -> level.hasNeighborSignal(controller.getBlockPos()));
      if (on != this.multiblock.isExchangerOn) {
         this.multiblock.isExchangerOn = on;
         // Only the server pushes the changed flag.
         if (level != null && !level.isClientSide) this.sendRenderUpdate();
      }
   }

   private static LiquefierRecipe recipe(Level level, RecipeType<LiquefierRecipe> type, FluidStack fluid) {
      // The first recipe by id that takes the fluid at all; the amount is checked per run.
      return level.getRecipeManager().getAllRecipesFor(type).stream().sorted(Comparator.comparing(holder -> holder.id().toString()))
         .map(RecipeHolder::value).filter(recipe -> recipe.accepts(fluid)).findFirst().orElse(null);
   }

   /**
    * One server tick. Compressor efficiencies are averaged; pressure is compressors per nozzle,
    * and pressure efficiency is 1 - exp(-pressure / (gas + coolant pressure coefficients)), so
    * one compressor per nozzle liquefies a default gas (0.25) at 98 %. Each nozzle runs
    * NOZZLE_SPEED gas recipes a tick at full pressure. A run costs recipe energy / energy
    * efficiency FE and hands recipe heat / heat efficiency to the coolant, which takes heat only
    * while it enters colder than the gas. Runs are limited by gas, liquid room, energy and coolant,
    * and fractions carry over to the next tick.
    */
   @Override
   public boolean onUpdateServer() {
      Level level = this.multiblock.getWorld();
      // Rates are zeroed first, so a tick that does no work shows zero.
      this.resetRates();
      Collection<LiquefierCompressorBlockEntity> compressors = this.getPartMap(LiquefierCompressorBlockEntity.class).values();
      int nozzles = this.getPartMap(LiquefierNozzleBlockEntity.class).size();
      // Without compressors both efficiencies are 0, which keeps the run condition below false.
      this.energyEfficiency = compressors.stream().mapToDouble(LiquefierCompressorBlockEntity::energyEfficiency).average().orElse(0.0);
      this.heatEfficiency = compressors.stream().mapToDouble(LiquefierCompressorBlockEntity::heatEfficiency).average().orElse(0.0);
      // No nozzles gives pressure 0 instead of a division by zero.
      this.pressure = nozzles == 0 ? 0.0 : (double) compressors.size() / nozzles;
      Tank gasIn = this.gasTanks.get(0), liquidOut = this.gasTanks.get(1);
      Tank coolantIn = this.multiblock.shellTanks.get(0), coolantOut = this.multiblock.shellTanks.get(1);
      LiquefierRecipe gas = recipe(level, QMDRecipes.LIQUEFIER_GAS_TYPE.get(), gasIn.getFluid());
      LiquefierRecipe coolant = recipe(level, QMDRecipes.LIQUEFIER_COOLANT_TYPE.get(), coolantIn.getFluid());
      // No gas recipe gives 0, and a missing coolant recipe adds no coefficient. For example, two
      // nozzles and one compressor give pressure 0.5; with coefficients summing to 0.25 the
      // efficiency is 1 - exp(-2), about 86 %.
      this.pressureEfficiency = gas == null ? 0.0 : 1.0 - Math.exp(-this.pressure / (gas.pressureCoefficient() + (coolant == null ? 0.0 : coolant.pressureCoefficient())));
      // This is positive only when the gas enters hotter than the coolant, which the run condition
      // needs.
      this.multiblock.totalTempDiff = gas == null || coolant == null ? 0.0 : gas.inputTemperature() - coolant.inputTemperature();
      double rate = 0.0;
      // Every condition must hold: the liquefier is on, both recipes exist, the gas is hotter than
      // the coolant, and both efficiencies that the per-run costs divide by are nonzero.
      if (this.multiblock.isExchangerOn && gas != null && coolant != null && this.multiblock.totalTempDiff > 0.0 && this.energyEfficiency > 0.0 && this.heatEfficiency > 0.0) {
         FluidStack liquid = gas.output(), hot = coolant.output();
         // Coolant per run is counted in coolant recipes. Gas heat 100 at heat efficiency 0.5
         // against coolant heat 400 gives 0.5 coolant recipes per gas run.
         double energyPerRun = gas.energy() / this.energyEfficiency, coolantPerRun = gas.heat() / this.heatEfficiency / coolant.heat();
         // A simulated fill of an unlimited amount measures the free room for the liquid without
         // changing the tank.
         int liquidRoom = liquidOut.fill(liquid.copyWithAmount(Integer.MAX_VALUE), IFluidHandler.FluidAction.SIMULATE);
         // This counts whole coolant recipes, limited both by the coolant in and by the room for
         // the heated output.
         int coolantRuns = Math.min(coolantIn.getFluidAmount() / coolant.amount(), coolantOut.fill(hot.copyWithAmount(Integer.MAX_VALUE), IFluidHandler.FluidAction.SIMULATE) / hot.getAmount());
         rate = nozzles * LiquefierConfig.NOZZLE_SPEED.get() * this.pressureEfficiency;
         // These are the fractional runs that the gas in and the liquid room allow.
         rate = Math.min(rate, Math.min((double) gasIn.getFluidAmount() / gas.amount(), (double) liquidRoom / liquid.getAmount()));
         // Stored credit counts as coolant already paid for.
         rate = Math.min(rate, (this.coolantCredit + coolantRuns) / coolantPerRun);
         // A recipe that needs no energy skips the energy limit.
         if (energyPerRun > 0.0) rate = Math.min(rate, this.energyStorage.getEnergyStoredLong() / energyPerRun);
         rate = Math.max(0.0, rate);
         this.runRemainder += rate;
         // Whole runs only; the checks are repeated in whole units so nothing overdraws.
         int runs = (int) Math.min(Integer.MAX_VALUE, Math.floor(this.runRemainder + 1.0E-9));
         runs = Math.min(runs, Math.min(gasIn.getFluidAmount() / gas.amount(), liquidRoom / liquid.getAmount()));
         runs = (int) Math.min(runs, Math.floor((this.coolantCredit + coolantRuns) / coolantPerRun + 1.0E-9));
         if (energyPerRun > 0.0) runs = (int) Math.min(runs, Math.floor(this.energyStorage.getEnergyStoredLong() / energyPerRun + 1.0E-9));
         if (runs > 0) {
            // Coolant is drawn in whole recipes and the overshoot is kept as credit. For 3 runs at
            // 0.4 with credit 0.1, need is 1.1, so 2 recipes are used and 0.9 stays as credit.
            double need = runs * coolantPerRun - this.coolantCredit;
            // This is capped by coolantRuns, and it is 0 when the credit already covers the need.
            int used = (int) Math.min(coolantRuns, Math.max(0.0, Math.ceil(need - 1.0E-9)));
            this.coolantCredit = Math.max(0.0, used - need);
            gasIn.drain(runs * gas.amount(), IFluidHandler.FluidAction.EXECUTE);
            liquidOut.fill(liquid.copyWithAmount(runs * liquid.getAmount()), IFluidHandler.FluidAction.EXECUTE);
            coolantIn.drain(used * coolant.amount(), IFluidHandler.FluidAction.EXECUTE);
            coolantOut.fill(hot.copyWithAmount(used * hot.getAmount()), IFluidHandler.FluidAction.EXECUTE);
            // Energy is rounded up, so a fractional cost is never left unpaid.
            this.energyStorage.use((long) Math.ceil(runs * energyPerRun));
            this.runRemainder -= runs;
         }
         // Unused credit is capped at one run, so it cannot pile up while something is short.
         this.runRemainder = Math.clamp(this.runRemainder, 0.0, 1.0);
         // Shown rates use the fractional rate, not the whole runs done, so they stay steady
         // across ticks.
         this.multiblock.tubeInputRateFP = rate * gas.amount();
         this.liquidOutFP = rate * liquid.getAmount();
         this.multiblock.heatTransferRateFP = rate * gas.heat() / this.heatEfficiency;
         this.multiblock.shellInputRateFP = rate * coolantPerRun * coolant.amount();
         this.coolantOutFP = rate * coolantPerRun * hot.getAmount();
         this.powerUseFP = rate * energyPerRun;
      } else this.runRemainder = 0.0;
      // This refreshes every 20 game ticks on top of the updates sent on changes.
      if (level.getGameTime() % 20 == 0) this.sendRenderUpdate();
      // Returns true whenever the rate was nonzero, even if no whole run was done this tick.
      return rate > 0.0;
   }

   /**
    * Sends the tanks and the on flag to every player tracking the controller's chunk.
    */
   private void sendRenderUpdate() {
      LiquefierControllerBlockEntity controller = this.controller();
      // Nothing is sent without a controller, off the server, or while the controller's chunk is
      // unloaded.
      if (controller == null || !(this.multiblock.getWorld() instanceof ServerLevel level) || !level.hasChunkAt(controller.getBlockPos())) return;
      LiquefierRenderPayload payload = LiquefierRenderPayload.from(this);
      for (var player : level.getChunkSource().chunkMap.getPlayers(new ChunkPos(controller.getBlockPos()), false)) PacketDistributor.sendToPlayer(player, payload);
   }

   @Override
   public void clearAllMaterial() {
      super.clearAllMaterial();
      // Gas and shell tanks are emptied on top of whatever the parent clears.
      for (Tank tank : this.gasTanks) tank.setFluidStored(FluidStack.EMPTY);
      for (Tank tank : this.multiblock.shellTanks) tank.setFluidStored(FluidStack.EMPTY);
      // The carry-overs are reset so no later run draws on cleared material.
      this.runRemainder = 0.0;
      this.coolantCredit = 0.0;
      this.sendRenderUpdate();
   }

   @Override
   public void writeToLogicTag(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {
      super.writeToLogicTag(tag, registries, reason);
      for (int i = 0; i < this.gasTanks.size(); i++) {
         tag.put("gasTank" + i, this.gasTanks.get(i).writeToNBT(registries, new CompoundTag()));
         // Capacities are saved too, so a load can restore them before the contents are read.
         tag.putInt("gasTankCapacity" + i, this.gasTanks.get(i).getCapacity());
      }
      tag.putLong("energy", this.energyStorage.getEnergyStoredLong());
      tag.putLong("energyCapacity", this.energyStorage.getMaxEnergyStoredLong());
      tag.putDouble("runRemainder", this.runRemainder);
      tag.putDouble("coolantCredit", this.coolantCredit);
   }

   /**
    * Capacities are read before contents, so stored amounts are clamped to them.
    */
   @Override
   public void readFromLogicTag(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) {
      super.readFromLogicTag(tag, registries, reason);
      for (int i = 0; i < this.gasTanks.size(); i++) {
         // A saved capacity below 1 is read as 1; a tag without the key keeps the current
         // capacity.
         if (tag.contains("gasTankCapacity" + i)) this.gasTanks.get(i).setCapacity(Math.max(1, tag.getInt("gasTankCapacity" + i)));
         this.gasTanks.get(i).readFromNBT(registries, tag.getCompound("gasTank" + i));
      }
      if (tag.contains("energyCapacity")) this.energyStorage.setCapacity(tag.getLong("energyCapacity"));
      this.energyStorage.set(tag.getLong("energy"));
      // Both carry-overs are kept within 0 to 1, the range onUpdateServer leaves them in.
      this.runRemainder = Math.clamp(tag.getDouble("runRemainder"), 0.0, 1.0);
      this.coolantCredit = Math.clamp(tag.getDouble("coolantCredit"), 0.0, 1.0);
   }

   /**
    * Receive-only store with long contents; the int views saturate at Integer.MAX_VALUE.
    */
   public static final class LiquefierEnergy implements IEnergyStorage {
      private long stored, capacity;

      public long getEnergyStoredLong() {
         return this.stored;
      }

      public long getMaxEnergyStoredLong() {
         return this.capacity;
      }

      void setCapacity(long capacity) {
         // A negative capacity becomes 0, and stored energy is trimmed to the new capacity.
         this.capacity = Math.max(0L, capacity);
         this.stored = Math.min(this.stored, this.capacity);
      }

      void set(long stored) {
         this.stored = Math.clamp(stored, 0L, this.capacity);
      }

      void use(long amount) {
         // This floors at 0, so a charge larger than the store empties it.
         this.stored = Math.max(0L, this.stored - amount);
      }

      @Override
      public int receiveEnergy(int maxReceive, boolean simulate) {
         // A negative request gives 0, and the result is limited to the free room: with capacity
         // 1000, 900 stored and 500 offered, 100 is taken.
         int received = (int) Math.min(Math.max(0, maxReceive), this.capacity - this.stored);
         if (!simulate) this.stored += received;
         return received;
      }

      @Override
      public int extractEnergy(int maxExtract, boolean simulate) {
         // Energy only leaves through use.
         return 0;
      }

      @Override
      public int getEnergyStored() {
         return (int) Math.min(Integer.MAX_VALUE, this.stored);
      }

      @Override
      public int getMaxEnergyStored() {
         return (int) Math.min(Integer.MAX_VALUE, this.capacity);
      }

      @Override
      public boolean canExtract() {
         return false;
      }

      @Override
      public boolean canReceive() {
         return true;
      }
   }
}
