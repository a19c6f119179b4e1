// Stand-in for NuclearCraft's ProcessorEntityImpl: the processor engine (slots, tanks, energy, upgrades, side config, recipe processing).
package com.nred.nuclearcraft.block_entity.processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import com.nred.nuclearcraft.block_entity.fluid.ITileFluid;
import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;
import com.nred.nuclearcraft.block_entity.internal.inventory.ItemOutputSetting;
import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;
import com.nred.nuclearcraft.block_entity.inventory.ITileInventory;
import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.capability.radiation.source.RadiationSource;
import com.nred.nuclearcraft.handler.BlockEntityInfoHandler;
import com.nred.nuclearcraft.menu.processor.ProcessorMenuImpl.BasicUpgradableEnergyProcessorMenu;
import com.nred.nuclearcraft.payload.processor.EnergyProcessorUpdatePacket;
import com.nred.nuclearcraft.recipe.NCRecipes;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;
import com.nred.nuclearcraft.registration.BlockRegistration;
import com.nred.nuclearcraft.registration.ItemRegistration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class ProcessorEntityImpl {
	private ProcessorEntityImpl() {}

	/**
	 * Each server tick: match a recipe of the info's handler against the input slots and tanks; if the products fit, spend
	 * basePower x recipe power multiplier x upgrade power multiplier FE and advance progress by the speed multiplier (1 + speed
	 * upgrades) towards baseTime x recipe time multiplier; when reached, consume the inputs and add rolled products.
	 * Power multiplier = (1 + speed)^2 / (1 + energy upgrades). A redstone signal halts the machine; a machine that
	 * loses progress drops 2 x speed multiplier progress per idle tick. A recipe change resets progress. The energy buffer holds
	 * max(32000, 2 x default power x default time) FE.
	 */
	public static class BasicUpgradableEnergyProcessorEntity<RECIPE extends ProcessorRecipe, TILE extends BasicUpgradableEnergyProcessorEntity<RECIPE, TILE>>
			extends BlockEntity implements MenuProvider, ITileInventory, ITileFluid, net.minecraft.world.Container {
		public final BasicUpgradableProcessorMenuInfo<?, ?, ?> info;
		protected final ItemStackHandler items;
		protected final List<Tank> tanks = new ArrayList<>();
		protected final ProcessorEnergy energy;
		protected final RadiationSource radiation = new RadiationSource(0D);
		private final ItemSorption[][] itemSorptions;
		private final ItemSorption[][] tankSorptions;
		private final ItemOutputSetting[] outputSettings;
		protected double time, baseProcessTime, processPower;
		protected boolean isProcessing;
		@Nullable
		private String recipeId;

		public BasicUpgradableEnergyProcessorEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, String infoKey) {
			super(type, pos, state);
			info = BlockEntityInfoHandler.getProcessorInfo(infoKey);
			items = new ItemStackHandler(info.inventorySize) {
				@Override
				protected void onContentsChanged(int slot) {
					setChanged();
				}

				@Override
				public boolean isItemValid(int slot, ItemStack stack) {
					if (slot == info.speedUpgradeSlot) return stack.is(ItemRegistration.SPEED_UPGRADE.get());
					if (slot == info.energyUpgradeSlot) return stack.is(ItemRegistration.ENERGY_UPGRADE.get());
					return isItemInput(slot) && (level == null || handler() == null || handler().isValidItemInput(level, stack));
				}

				@Override
				public int getSlotLimit(int slot) {
					return slot >= info.speedUpgradeSlot ? 4 : 64;
				}
			};
			for (int i = 0; i < info.fluidInputSize; i++) tanks.add(new Tank(info.inputTankCapacity));
			for (int i = 0; i < info.fluidOutputSize; i++) tanks.add(new Tank(info.outputTankCapacity));
			double capacity = Math.max(32000D, 2D * info.defaultProcessPower.getAsDouble() * info.defaultProcessTime.getAsDouble());
			energy = new ProcessorEnergy((int) Math.max(1D, Math.min(Integer.MAX_VALUE, capacity)));
			itemSorptions = new ItemSorption[6][info.inventorySize];
			tankSorptions = new ItemSorption[6][tanks.size()];
			for (int side = 0; side < 6; side++) {
				for (int slot = 0; slot < info.inventorySize; slot++)
					itemSorptions[side][slot] = isItemInput(slot) ? ItemSorption.IN : isItemOutput(slot) ? ItemSorption.OUT : ItemSorption.NON;
				for (int tank = 0; tank < tanks.size(); tank++)
					tankSorptions[side][tank] = tank < info.fluidInputSize ? ItemSorption.IN : ItemSorption.OUT;
			}
			outputSettings = new ItemOutputSetting[info.inventorySize];
			Arrays.fill(outputSettings, ItemOutputSetting.DEFAULT);
		}

		/** Energy that can be received from outside but only used by the machine. */
		protected static final class ProcessorEnergy extends EnergyStorage {
			ProcessorEnergy(int capacity) {
				super(capacity, capacity, 0);
			}

			void use(int amount) {
				energy = Math.max(0, energy - amount);
			}

			void set(int amount) {
				energy = amount;
			}
		}

		@Nullable
		protected NCRecipes.BasicProcessorRecipeHandler handler() {
			return NCRecipes.getHandler(info.recipeHandlerName);
		}

		protected boolean isItemInput(int slot) { return slot < info.itemInputSize; }

		protected boolean isItemOutput(int slot) { return slot >= info.itemInputSize && slot < info.speedUpgradeSlot; }

		protected int upgradeCount(int slot) { return items.getStackInSlot(slot).getCount(); }

		public double getSpeedMultiplier() { return 1D + upgradeCount(info.speedUpgradeSlot); }

		public double getPowerMultiplier() { return Math.pow(getSpeedMultiplier(), 2D) / (1D + upgradeCount(info.energyUpgradeSlot)); }

		public void serverTick() {
			if (level == null || level.isClientSide()) return;
			boolean wasProcessing = isProcessing;
			NCRecipes.BasicProcessorRecipeHandler handler = handler();
			NCRecipes.Match match = handler == null ? null : handler.findMatch(level, inputItems(), inputFluids());
			String id = match == null ? null : match.holder().id().toString();
			if (!Objects.equals(id, recipeId)) {
				recipeId = id;
				time = 0D;
			}
			isProcessing = false;
			if (match != null && match.recipe() instanceof ProcessorRecipe recipe && !level.hasNeighborSignal(worldPosition) && canProduce(recipe)) {
				baseProcessTime = Math.max(1D, recipe.getBaseProcessTime(info.defaultProcessTime.getAsDouble()));
				processPower = recipe.getBaseProcessPower(info.defaultProcessPower.getAsDouble()) * getPowerMultiplier();
				int cost = (int) Math.min(Integer.MAX_VALUE, Math.ceil(processPower));
				if (energy.getEnergyStored() >= cost) {
					energy.use(cost);
					time += getSpeedMultiplier();
					isProcessing = true;
					radiation.setRadiationLevel(recipe.getBaseProcessRadiation() * getSpeedMultiplier());
					if (time >= baseProcessTime) {
						time = 0D;
						finishProcess(match, recipe);
					}
				}
			}
			if (!isProcessing) {
				radiation.setRadiationLevel(0D);
				if (info.losesProgress && time > 0D) time = Math.max(0D, time - 2D * getSpeedMultiplier());
			}
			if (wasProcessing != isProcessing) setActivity(isProcessing);
			pushOutputs();
			setChanged();
			for (Player player : level.players())
				if (player.containerMenu instanceof BasicUpgradableEnergyProcessorMenu<?, ?> menu && menu.tile == this) EnergyProcessorUpdatePacket.of(this).sendToClient();
		}

		/** Client side: the state the server sent for the open screen. */
		public void onTileUpdatePacket(EnergyProcessorUpdatePacket packet) {
			time = packet.time();
			baseProcessTime = packet.baseProcessTime();
			energy.set(packet.energy());
			for (int i = 0; i < tanks.size(); i++) tanks.get(i).setFluidStored(packet.tanks().get(i));
		}

		protected List<ItemStack> inputItems() {
			List<ItemStack> list = new ArrayList<>();
			for (int slot = 0; slot < info.itemInputSize; slot++) list.add(items.getStackInSlot(slot));
			return list;
		}

		protected List<FluidStack> inputFluids() {
			List<FluidStack> list = new ArrayList<>();
			for (int tank = 0; tank < info.fluidInputSize; tank++) list.add(tanks.get(tank).getFluid());
			return list;
		}

		/** Every product kept by a DEFAULT output must fit at its largest size. */
		protected boolean canProduce(ProcessorRecipe recipe) {
			List<SizedChanceItemIngredient> products = recipe.getItemProducts();
			for (int i = 0; i < Math.min(products.size(), info.itemOutputSize); i++) {
				ItemStack product = products.get(i).getStackRaw(), present = items.getStackInSlot(info.itemOutputSlots[i]);
				if (product.isEmpty() || outputSettings[info.itemOutputSlots[i]] != ItemOutputSetting.DEFAULT || present.isEmpty()) continue;
				if (!ItemStack.isSameItemSameComponents(present, product) || present.getCount() + product.getCount() > present.getMaxStackSize()) return false;
			}
			List<SizedChanceFluidIngredient> fluids = recipe.getFluidProducts();
			for (int i = 0; i < Math.min(fluids.size(), info.fluidOutputSize); i++) {
				FluidStack product = fluids.get(i).getStackRaw();
				if (!product.isEmpty() && tanks.get(info.fluidOutputTanks[i]).fill(product, IFluidHandler.FluidAction.SIMULATE) < product.getAmount()) return false;
			}
			return true;
		}

		protected void finishProcess(NCRecipes.Match match, ProcessorRecipe recipe) {
			List<SizedChanceItemIngredient> ingredients = recipe.getItemIngredients();
			for (int i = 0; i < ingredients.size(); i++) {
				if (ingredients.get(i).isEmpty()) continue;
				ItemStack stack = items.getStackInSlot(match.itemSlots()[i]);
				items.setStackInSlot(match.itemSlots()[i], stack.copyWithCount(stack.getCount() - ingredients.get(i).count()));
			}
			List<SizedChanceFluidIngredient> fluidIngredients = recipe.getFluidIngredients();
			for (int i = 0; i < fluidIngredients.size(); i++)
				if (!fluidIngredients.get(i).isEmpty()) tanks.get(match.tanks()[i]).drain(fluidIngredients.get(i).amount(), IFluidHandler.FluidAction.EXECUTE);
			List<SizedChanceItemIngredient> products = recipe.getItemProducts();
			for (int i = 0; i < Math.min(products.size(), info.itemOutputSize); i++) {
				int slot = info.itemOutputSlots[i];
				ItemStack product = products.get(i).getStack(), present = items.getStackInSlot(slot);
				if (product.isEmpty() || outputSettings[slot] == ItemOutputSetting.VOID) continue;
				if (present.isEmpty()) items.setStackInSlot(slot, product.copyWithCount(Math.min(product.getCount(), product.getMaxStackSize())));
				else if (ItemStack.isSameItemSameComponents(present, product))
					items.setStackInSlot(slot, present.copyWithCount(Math.min(present.getMaxStackSize(), present.getCount() + product.getCount())));
			}
			List<SizedChanceFluidIngredient> fluidProducts = recipe.getFluidProducts();
			for (int i = 0; i < Math.min(fluidProducts.size(), info.fluidOutputSize); i++) {
				FluidStack product = fluidProducts.get(i).getStack();
				if (!product.isEmpty()) tanks.get(info.fluidOutputTanks[i]).fill(product, IFluidHandler.FluidAction.EXECUTE);
			}
		}

		/** Pushes item and fluid outputs into the neighbour on every side whose sorption for them is OUT. */
		protected void pushOutputs() {
			for (Direction side : Direction.values()) {
				BlockPos target = worldPosition.relative(side);
				for (int slot : info.itemOutputSlots) {
					ItemStack stack = items.getStackInSlot(slot);
					if (stack.isEmpty() || getItemSorption(side, slot) != ItemSorption.OUT) continue;
					IItemHandler neighbour = level.getCapability(Capabilities.ItemHandler.BLOCK, target, side.getOpposite());
					if (neighbour != null) items.setStackInSlot(slot, ItemHandlerHelper.insertItemStacked(neighbour, stack.copy(), false));
				}
				for (int index : info.fluidOutputTanks) {
					Tank tank = tanks.get(index);
					if (tank.isEmpty() || getTankSorption(side, index) != ItemSorption.OUT) continue;
					IFluidHandler neighbour = level.getCapability(Capabilities.FluidHandler.BLOCK, target, side.getOpposite());
					if (neighbour != null) tank.drain(neighbour.fill(tank.getFluid().copy(), IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
				}
			}
		}

		protected void setActivity(boolean active) {
			BlockState state = getBlockState();
			if (level != null && state.hasProperty(BlockRegistration.ACTIVE) && state.getValue(BlockRegistration.ACTIVE) != active)
				level.setBlock(worldPosition, state.setValue(BlockRegistration.ACTIVE, active), 3);
		}

		public IItemHandler getItemSideCapability(@Nullable Direction side) {
			return new IItemHandler() {
				@Override public int getSlots() { return items.getSlots(); }

				@Override public ItemStack getStackInSlot(int slot) { return items.getStackInSlot(slot); }

				@Override
				public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
					boolean allowed = isItemInput(slot) && (side == null || getItemSorption(side, slot) == ItemSorption.IN);
					return allowed ? items.insertItem(slot, stack, simulate) : stack;
				}

				@Override
				public ItemStack extractItem(int slot, int amount, boolean simulate) {
					boolean allowed = isItemOutput(slot) && (side == null || getItemSorption(side, slot) == ItemSorption.OUT);
					return allowed ? items.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
				}

				@Override public int getSlotLimit(int slot) { return items.getSlotLimit(slot); }

				@Override public boolean isItemValid(int slot, ItemStack stack) { return isItemInput(slot) && items.isItemValid(slot, stack); }
			};
		}

		/** Fills go to the input tank already holding the fluid, else to an empty input tank if a recipe takes it; drains come from output tanks. */
		@Override
		public IFluidHandler getFluidSideCapability(@Nullable Direction side) {
			return new IFluidHandler() {
				private boolean open(int tank, ItemSorption wanted) { return side == null || getTankSorption(side, tank) == wanted; }

				@Override public int getTanks() { return tanks.size(); }

				@Override public FluidStack getFluidInTank(int tank) { return tanks.get(tank).getFluid(); }

				@Override public int getTankCapacity(int tank) { return tanks.get(tank).getCapacity(); }

				@Override
				public boolean isFluidValid(int tank, FluidStack stack) {
					return tank < info.fluidInputSize && open(tank, ItemSorption.IN) && (handler() == null || handler().isValidFluidInput(level, stack));
				}

				@Override
				public int fill(FluidStack resource, FluidAction action) {
					if (resource.isEmpty()) return 0;
					int target = -1;
					for (int tank = 0; tank < info.fluidInputSize; tank++)
						if (FluidStack.isSameFluidSameComponents(tanks.get(tank).getFluid(), resource)) target = open(tank, ItemSorption.IN) ? tank : -2;
					if (target == -2) return 0;
					for (int tank = 0; target < 0 && tank < info.fluidInputSize; tank++)
						if (tanks.get(tank).isEmpty() && isFluidValid(tank, resource)) target = tank;
					if (target < 0) return 0;
					int filled = tanks.get(target).fill(resource, action);
					if (filled > 0 && action.execute()) setChanged();
					return filled;
				}

				@Override
				public FluidStack drain(FluidStack resource, FluidAction action) {
					for (int tank : info.fluidOutputTanks)
						if (open(tank, ItemSorption.OUT) && FluidStack.isSameFluidSameComponents(tanks.get(tank).getFluid(), resource))
							return tanks.get(tank).drain(resource, action);
					return FluidStack.EMPTY;
				}

				@Override
				public FluidStack drain(int maxDrain, FluidAction action) {
					for (int tank : info.fluidOutputTanks)
						if (open(tank, ItemSorption.OUT) && !tanks.get(tank).isEmpty()) return tanks.get(tank).drain(maxDrain, action);
					return FluidStack.EMPTY;
				}
			};
		}

		public IEnergyStorage getEnergySideCapability(@Nullable Direction side) {
			return energy;
		}

		public ItemStackHandler getInventory() { return items; }

		// NuclearCraft's tiles are containers over their item slots (the menu's machine slots read them through it)
		@Override public ItemStack getItem(int slot) { return items.getStackInSlot(slot); }
		@Override public ItemStack removeItem(int slot, int amount) { return items.extractItem(slot, amount, false); }
		@Override public void setItem(int slot, ItemStack stack) { items.setStackInSlot(slot, stack); }

		@Override public List<Tank> getTanks() { return tanks; }

		public ItemSorption getItemSorption(Direction side, int slot) { return itemSorptions[side.get3DDataValue()][slot]; }

		@Override public void setItemSorption(Direction side, int slot, ItemSorption sorption) { itemSorptions[side.get3DDataValue()][slot] = sorption; setChanged(); }

		public ItemOutputSetting getItemOutputSetting(int slot) { return outputSettings[slot]; }

		@Override public void setItemOutputSetting(int slot, ItemOutputSetting setting) { outputSettings[slot] = setting; setChanged(); }

		public ItemSorption getTankSorption(Direction side, int tank) { return tankSorptions[side.get3DDataValue()][tank]; }

		public void setTankSorption(Direction side, int tank, ItemSorption sorption) { tankSorptions[side.get3DDataValue()][tank] = sorption; setChanged(); }

		public Direction getFacingHorizontal() {
			BlockState state = getBlockState();
			return state.hasProperty(BlockRegistration.FACING_HORIZONTAL) ? state.getValue(BlockRegistration.FACING_HORIZONTAL) : Direction.NORTH;
		}

		public BlockPos getTilePos() { return worldPosition; }

		public Level getTileWorld() { return level; }

		public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }

		@Override
		public Component getDisplayName() {
			return Component.translatable("block." + info.name.replace(':', '.'));
		}

		@Override
		@SuppressWarnings("unchecked")
		public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
			return ((BasicUpgradableProcessorMenuInfo<BlockEntity, ?, ?>) info).getMenu(containerId, inventory, this);
		}

		@Override
		protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
			super.saveAdditional(tag, registries);
			tag.put("inventory", items.serializeNBT(registries));
			for (int i = 0; i < tanks.size(); i++) tag.put("tank" + i, tanks.get(i).writeToNBT(registries, new CompoundTag()));
			tag.put("energy", energy.serializeNBT(registries));
			tag.putDouble("time", time);
			tag.putDouble("baseProcessTime", baseProcessTime);
			tag.putDouble("processPower", processPower);
			tag.putBoolean("isProcessing", isProcessing);
			tag.putDouble("radiationLevel", radiation.getRadiationLevel());
			if (recipeId != null) tag.putString("recipe", recipeId);
			tag.putIntArray("itemSorptions", Arrays.stream(itemSorptions).flatMap(Arrays::stream).mapToInt(Enum::ordinal).toArray());
			tag.putIntArray("tankSorptions", Arrays.stream(tankSorptions).flatMap(Arrays::stream).mapToInt(Enum::ordinal).toArray());
			tag.putIntArray("outputSettings", Arrays.stream(outputSettings).mapToInt(Enum::ordinal).toArray());
		}

		/** The client's copy is sent all the saved data. */
		@Override
		public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
			return saveWithoutMetadata(registries);
		}

		@Override
		protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
			super.loadAdditional(tag, registries);
			items.deserializeNBT(registries, tag.getCompound("inventory"));
			for (int i = 0; i < tanks.size(); i++) tanks.get(i).readFromNBT(registries, tag.getCompound("tank" + i));
			if (tag.contains("energy")) energy.deserializeNBT(registries, tag.get("energy"));
			time = tag.getDouble("time");
			baseProcessTime = tag.getDouble("baseProcessTime");
			processPower = tag.getDouble("processPower");
			isProcessing = tag.getBoolean("isProcessing");
			radiation.setRadiationLevel(tag.getDouble("radiationLevel"));
			recipeId = tag.contains("recipe") ? tag.getString("recipe") : null;
			int[] item = tag.getIntArray("itemSorptions"), tank = tag.getIntArray("tankSorptions"), output = tag.getIntArray("outputSettings");
			for (int side = 0; side < 6; side++) {
				for (int slot = 0; slot < info.inventorySize; slot++)
					if (item.length == 6 * info.inventorySize) itemSorptions[side][slot] = ItemSorption.values()[item[side * info.inventorySize + slot]];
				for (int t = 0; t < tanks.size(); t++)
					if (tank.length == 6 * tanks.size()) tankSorptions[side][t] = ItemSorption.values()[tank[side * tanks.size() + t]];
			}
			if (output.length == outputSettings.length) for (int i = 0; i < output.length; i++) outputSettings[i] = ItemOutputSetting.values()[output[i]];
		}
	}
}
