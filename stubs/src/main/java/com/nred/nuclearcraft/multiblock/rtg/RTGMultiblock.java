// Stand-in for NuclearCraft's RTGMultiblock: the RTG controller (a type holder here; parts may attach to it).
package com.nred.nuclearcraft.multiblock.rtg;

import com.nred.nuclearcraft.multiblock.Multiblock;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import net.minecraft.world.level.Level;

public class RTGMultiblock extends Multiblock<RTGMultiblock> {
    public RTGMultiblock(Level level) { super(level); }

    @Override public int getMinimumInteriorLength() { return 1; }
    @Override public int getMaximumInteriorLength() { return 24; }

    /** RTGs work in any connected group, not only in a filled box. */
    @Override protected boolean isMachineWhole(IMultiblockValidator validator) { return true; }
}
