// Stand-in for NuclearCraft's FissionReactor: the fission reactor controller (a type holder here; parts may attach to it).
package com.nred.nuclearcraft.multiblock.fisson;

import com.nred.nuclearcraft.multiblock.Multiblock;
import net.minecraft.world.level.Level;

public class FissionReactor extends Multiblock<FissionReactor> {
    public FissionReactor(Level level) { super(level); }

    @Override public int getMinimumInteriorLength() { return 1; }
    @Override public int getMaximumInteriorLength() { return 24; }
}
