// Stand-in for NuclearCraft's FissionShieldEntity: a neutron shield inside a fission reactor, carrying its shield type.
package com.nred.nuclearcraft.block_entity.fission;

import com.nred.nuclearcraft.block_entity.multiblock.AbstractPartBlockEntity;
import com.nred.nuclearcraft.multiblock.fisson.FissionNeutronShieldType;
import com.nred.nuclearcraft.multiblock.fisson.FissionReactor;

import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class FissionShieldEntity extends AbstractPartBlockEntity<FissionReactor> {
	public final FissionNeutronShieldType shieldType;

	/** The block entity type is whatever the subclass's getType() reports. */
	public FissionShieldEntity(BlockPos pos, BlockState state, FissionNeutronShieldType shieldType) {
		super(null, pos, state);
		this.shieldType = shieldType;
	}

	@Override public FissionReactor createController() { return new FissionReactor(level); }

	@Override public Class<FissionReactor> getControllerType() { return FissionReactor.class; }

	/** Shields sit inside the reactor. */
	@Override
	public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) {
		return position == PartPosition.Interior;
	}

	@Override
	public CompoundTag writeAll(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putString("shieldType", shieldType.name());
		tag.putDouble("heatPerFlux", shieldType.heatPerFlux().getAsDouble());
		tag.putDouble("efficiency", shieldType.efficiency().getAsDouble());
		return super.writeAll(tag, registries);
	}
}
