// Stand-in for ZeroCore's IMultiblockPartType2: a part type that carries the properties its block is built from.
package it.zerono.mods.zerocore.lib.block.multiblock;

import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;

public interface IMultiblockPartType2<C extends IMultiblockController<C>, P extends IMultiblockPartType2<C, P>> extends IMultiblockPartType {
    MultiblockPartTypeProperties<C, P> getPartTypeProperties();

    @SuppressWarnings("unchecked")
    default MultiblockPartBlock<C, P> createBlock() { return getPartTypeProperties().createBlock((P) this); }
}
