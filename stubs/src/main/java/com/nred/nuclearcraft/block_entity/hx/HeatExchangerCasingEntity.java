// Stand-in for NuclearCraft's heat exchanger casing/glass block entity: a shell part allowed anywhere but the interior.
package com.nred.nuclearcraft.block_entity.hx;

import com.nred.nuclearcraft.multiblock.hx.HeatExchangerPartType;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HeatExchangerCasingEntity extends AbstractHeatExchangerEntity {
    public HeatExchangerCasingEntity(BlockPos pos, BlockState state) {
        super(HeatExchangerPartType.CASING.getPartTypeProperties().getBlockEntityType(), pos, state);
    }

    @Override public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) { return position != PartPosition.Interior; }
}
