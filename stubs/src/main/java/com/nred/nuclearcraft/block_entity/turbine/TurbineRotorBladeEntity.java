// Stand-in for NuclearCraft's TurbineRotorBladeEntity: a rotor blade inside a turbine, carrying its blade type.
package com.nred.nuclearcraft.block_entity.turbine;

import com.nred.nuclearcraft.block_entity.multiblock.AbstractPartBlockEntity;
import com.nred.nuclearcraft.multiblock.turbine.Turbine;
import com.nred.nuclearcraft.multiblock.turbine.TurbineRotorBladeType;

import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class TurbineRotorBladeEntity extends AbstractPartBlockEntity<Turbine> {
	public final TurbineRotorBladeType bladeType;

	/** The block entity type is whatever the subclass's getType() reports. */
	public TurbineRotorBladeEntity(BlockPos pos, BlockState state, TurbineRotorBladeType bladeType) {
		super(null, pos, state);
		this.bladeType = bladeType;
	}

	@Override public Turbine createController() { return new Turbine(level); }

	@Override public Class<Turbine> getControllerType() { return Turbine.class; }

	/** Blades sit inside the turbine. */
	@Override
	public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) {
		return position == PartPosition.Interior;
	}

	@Override
	public CompoundTag writeAll(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putString("bladeType", bladeType.name());
		tag.putDouble("efficiency", bladeType.efficiency().getAsDouble());
		tag.putDouble("expansionCoefficient", bladeType.expansionCoefficient().getAsDouble());
		return super.writeAll(tag, registries);
	}
}
