// Stand-in for ZeroCore's IMultiblockController: the controller that owns a connected group of multiblock parts.
package it.zerono.mods.zerocore.lib.multiblock;

/**
 * This stub interface declares no methods, unlike ZeroCore's IMultiblockController, which declares
 * the methods a controller exposes.
 */
public interface IMultiblockController<C extends IMultiblockController<C>> {
}
