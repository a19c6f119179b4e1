// Stand-in for NuclearCraft's RTGEntity: an RTG that generates its type's power each tick into its own buffer and pushes it to neighbours.
package com.nred.nuclearcraft.block_entity.rtg;

import org.jetbrains.annotations.Nullable;

import com.nred.nuclearcraft.block_entity.multiblock.AbstractPartBlockEntity;
import com.nred.nuclearcraft.multiblock.rtg.RTGMultiblock;
import com.nred.nuclearcraft.multiblock.rtg.RTGType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** The buffer holds 20 ticks of output; energy can be extracted but not inserted. Emits the type's radiation. */
public class RTGEntity extends AbstractPartBlockEntity<RTGMultiblock> {
	public final RTGType rtgType;
	private int stored;
	private final IEnergyStorage energy = new IEnergyStorage() {
		@Override public int receiveEnergy(int amount, boolean simulate) { return 0; }

		@Override
		public int extractEnergy(int amount, boolean simulate) {
			int extracted = Math.max(0, Math.min(amount, stored));
			if (!simulate && extracted > 0) {
				stored -= extracted;
				setChanged();
			}
			return extracted;
		}

		@Override public int getEnergyStored() { return stored; }

		@Override public int getMaxEnergyStored() { return capacity(); }

		@Override public boolean canExtract() { return true; }

		@Override public boolean canReceive() { return false; }
	};

	/** The type is given by the subclass; the block entity type is whatever the subclass's getType() reports. */
	public RTGEntity(BlockPos pos, BlockState state, RTGType rtgType) {
		super(null, pos, state);
		this.rtgType = rtgType;
		getRadiationSource().setRadiationLevel(rtgType.radiation());
	}

	private int power() { return Math.max(0, rtgType.power().getAsInt()); }

	private int capacity() { return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, 20L * power())); }

	/** Adds the type's power (capped at the buffer), then offers the buffer to each neighbour that accepts energy. */
	public void serverTick() {
		if (level == null || level.isClientSide()) return;
		stored = (int) Math.min(capacity(), (long) stored + power());
		for (Direction side : Direction.values()) {
			if (stored <= 0) break;
			IEnergyStorage neighbour = level.getCapability(Capabilities.EnergyStorage.BLOCK, worldPosition.relative(side), side.getOpposite());
			if (neighbour != null && neighbour.canReceive()) stored -= Math.max(0, neighbour.receiveEnergy(stored, false));
		}
		setChanged();
	}

	public IEnergyStorage getEnergySideCapability(@Nullable Direction side) {
		return energy;
	}

	@Override public RTGMultiblock createController() { return new RTGMultiblock(level); }

	@Override public Class<RTGMultiblock> getControllerType() { return RTGMultiblock.class; }

	@Override
	public CompoundTag writeAll(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putString("rtgType", rtgType.name());
		tag.putInt("power", power());
		tag.putDouble("radiation", rtgType.radiation());
		tag.putInt("energy", stored);
		return super.writeAll(tag, registries);
	}

	@Override
	public void readAll(CompoundTag tag, HolderLookup.Provider registries) {
		super.readAll(tag, registries);
		stored = Math.max(0, tag.getInt("energy"));
	}
}
