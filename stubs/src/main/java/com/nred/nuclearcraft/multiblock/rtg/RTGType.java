// Stand-in for NuclearCraft's RTGType: an RTG's name, power (FE/t, read live, e.g. from config) and radiation.
package com.nred.nuclearcraft.multiblock.rtg;

import java.util.function.IntSupplier;

public record RTGType(String name, IntSupplier power, double radiation) {}
