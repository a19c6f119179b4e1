// Stand-in for ZeroCore's MultiblockPartTypeProperties: how to build the block (and its block entity) of a part type.
package it.zerono.mods.zerocore.lib.block.multiblock;

import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class MultiblockPartTypeProperties<C extends IMultiblockController<C>, P extends IMultiblockPartType> {
    private final Supplier<Supplier<BlockEntityType<?>>> blockEntityType;
    private final Function<MultiblockPartBlock.MultiblockPartProperties<P>, MultiblockPartBlock<C, P>> blockFactory;
    private final Function<BlockBehaviour.Properties, BlockBehaviour.Properties> blockPropertiesFixer;
    private final Function<MultiblockPartBlock.MultiblockPartProperties<P>, MultiblockPartBlock.MultiblockPartProperties<P>> partPropertiesFixer;

    public MultiblockPartTypeProperties(Supplier<Supplier<BlockEntityType<?>>> blockEntityType,
            Function<MultiblockPartBlock.MultiblockPartProperties<P>, MultiblockPartBlock<C, P>> blockFactory, String translationKey,
            Function<BlockBehaviour.Properties, BlockBehaviour.Properties> blockPropertiesFixer,
            Function<MultiblockPartBlock.MultiblockPartProperties<P>, MultiblockPartBlock.MultiblockPartProperties<P>> partPropertiesFixer) {
        this.blockEntityType = blockEntityType;
        this.blockFactory = blockFactory;
        this.blockPropertiesFixer = blockPropertiesFixer;
        this.partPropertiesFixer = partPropertiesFixer;
    }

    /** The registered block entity type; looked up only when called. */
    public BlockEntityType<?> getBlockEntityType() { return blockEntityType.get().get(); }

    /** Builds the block of {@code partType} from the block factory and the two property fixers. */
    public MultiblockPartBlock<C, P> createBlock(P partType) {
        BlockBehaviour.Properties block = blockPropertiesFixer.apply(BlockBehaviour.Properties.of());
        return blockFactory.apply(partPropertiesFixer.apply(new MultiblockPartBlock.MultiblockPartProperties<>(partType, this::getBlockEntityType, block)));
    }
}
