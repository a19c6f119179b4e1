// Stand-in for NuclearCraft's Turbine: the turbine controller (a type holder here; parts may attach to it).
package com.nred.nuclearcraft.multiblock.turbine;

import com.nred.nuclearcraft.multiblock.Multiblock;
import net.minecraft.world.level.Level;

public class Turbine extends Multiblock<Turbine> {
    public Turbine(Level level) { super(level); }

    @Override public int getMinimumInteriorLength() { return 1; }
    @Override public int getMaximumInteriorLength() { return 24; }
}
