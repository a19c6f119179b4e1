// Stand-in for ZeroCore's MultiblockPartBlock: a block whose block entity is the part of its part type.
package it.zerono.mods.zerocore.lib.block.multiblock;

import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockPart;
import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class MultiblockPartBlock<C extends IMultiblockController<C>, P extends IMultiblockPartType> extends Block implements EntityBlock {

    public static class MultiblockPartProperties<P extends IMultiblockPartType> {
        private final P partType;
        private final Supplier<BlockEntityType<?>> blockEntityType;
        private final BlockBehaviour.Properties blockProperties;

        public MultiblockPartProperties(P partType, Supplier<BlockEntityType<?>> blockEntityType, BlockBehaviour.Properties blockProperties) {
            this.partType = partType;
            this.blockEntityType = blockEntityType;
            this.blockProperties = blockProperties;
        }
    }

    private final P partType;
    private final Supplier<BlockEntityType<?>> blockEntityType;

    public MultiblockPartBlock(MultiblockPartProperties<P> properties) {
        super(properties.blockProperties);
        this.partType = properties.partType;
        this.blockEntityType = properties.blockEntityType;
    }

    public P getPartType() { return partType; }

    @Override @Nullable public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return blockEntityType.get().create(pos, state); }

    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        if (level.getBlockEntity(pos) instanceof AbstractMultiblockPart<?> part) part.onBlockNeighborChanged(state, level, pos, neighborPos);
    }
}
