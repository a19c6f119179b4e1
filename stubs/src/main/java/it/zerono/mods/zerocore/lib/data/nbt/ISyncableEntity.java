// Stand-in for ZeroCore's ISyncableEntity: something whose state is written to and read from NBT (save and client sync).
package it.zerono.mods.zerocore.lib.data.nbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public interface ISyncableEntity {
    enum SyncReason { FullSync, NetworkUpdate }

    void syncDataFrom(CompoundTag data, HolderLookup.Provider registries, SyncReason syncReason);

    CompoundTag syncDataTo(CompoundTag data, HolderLookup.Provider registries, SyncReason syncReason);
}
