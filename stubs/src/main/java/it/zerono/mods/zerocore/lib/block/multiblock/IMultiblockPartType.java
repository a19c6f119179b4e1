// Stand-in for ZeroCore's IMultiblockPartType: a named kind of multiblock part.
package it.zerono.mods.zerocore.lib.block.multiblock;

public interface IMultiblockPartType {
    String getSerializedName();
}
