/*
 * Hafnium variant of the fission shield block entity: the constructor hands the base shield the
 * hafnium shield type from QMDBlocks, and getType reports the registered hafnium shield block
 * entity type.
 */
package lach_01298.qmd.block.entity;

import com.nred.nuclearcraft.block_entity.fission.FissionShieldEntity;

import lach_01298.qmd.registry.QMDBlockEntities;
import lach_01298.qmd.registry.QMDBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HafniumShieldBlockEntity extends FissionShieldEntity {
    public HafniumShieldBlockEntity(BlockPos position, BlockState state) { super(position, state, QMDBlocks.HAFNIUM_SHIELD_TYPE); }
    @Override public BlockEntityType<?> getType() { return QMDBlockEntities.HAFNIUM_SHIELD.get(); }
}
