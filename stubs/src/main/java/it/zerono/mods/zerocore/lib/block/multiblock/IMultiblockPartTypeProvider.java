// Stand-in for ZeroCore's IMultiblockPartTypeProvider: marks a block entity as backed by a part type.
package it.zerono.mods.zerocore.lib.block.multiblock;

import it.zerono.mods.zerocore.lib.multiblock.IMultiblockController;

public interface IMultiblockPartTypeProvider<C extends IMultiblockController<C>, P extends IMultiblockPartType> {
}
